package android.app.wallpaper;

/**
 * Named by Robolectric's WallpaperManager shadow but absent from the Android 15 jar it runs on;
 * without it, WallpaperManager cannot load in tests.
 */
public final class WallpaperDescription {
}
