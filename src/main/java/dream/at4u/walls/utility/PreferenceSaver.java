package dream.at4u.walls.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The cached wallpaper list and the favourites, kept as JSON in the app's SharedPreferences. Each
 * read hands out a new mutable list; a change is kept only once the list is assigned back.
 */
public class PreferenceSaver {

    private static final Type LIST_TYPE = new TypeToken<List<TrendyWallItem>>() {}.getType();

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PreferenceSaver(Context context) {
        preferences = context.getSharedPreferences("trendy_walls", Context.MODE_PRIVATE);
    }

    public static PreferenceSaver newInstance(Context context) {
        return new PreferenceSaver(context);
    }

    public List<TrendyWallItem> getWallList() {
        return read("wallList");
    }

    public void setWallList(List<TrendyWallItem> list) {
        write("wallList", list);
    }

    public List<TrendyWallItem> getFavList() {
        return read("favList");
    }

    public void setFavList(List<TrendyWallItem> list) {
        write("favList", list);
    }

    public boolean isUpgraded() {
        return preferences.getBoolean("isUpgraded", false);
    }

    private List<TrendyWallItem> read(String key) {
        return gson.fromJson(preferences.getString(key, "[]"), LIST_TYPE);
    }

    private void write(String key, List<TrendyWallItem> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }
}
