/*
 * Shows one wallpaper, passed in by intent, full screen behind transparent system bars, and lets
 * the user favourite, inspect, download or apply it. onCreate reads the item, wires the buttons
 * and loads the image into the thumb view. Later actions all work from that item and from the
 * pixels the thumb view draws. Favourite state is held in isLiked and mirrored by url into the
 * list kept by PreferenceSaver.
 */
package dream.at4u.walls.ui

import android.app.DownloadManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.drawToBitmap
import androidx.palette.graphics.Palette
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.skydoves.elasticviews.ElasticLayout
import dream.at4u.walls.R
import dream.at4u.walls.databinding.ActivityTrendyWallBinding
import dream.at4u.walls.fragments.DetailFragment
import dream.at4u.walls.utility.AndroidUtils
import dream.at4u.walls.utility.PreferenceSaver
import dream.at4u.walls.utility.TrendyWallItem
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class TrendyWallActivity : AppCompatActivity() {

    val binding by lazy { ActivityTrendyWallBinding.inflate(layoutInflater) }
    /**
     * Set once in onCreate from the "WALL" extra, and read by every other method.
     */
    private lateinit var wallItem: TrendyWallItem
    /**
     * True while the favourites list holds an entry with this item's url; it decides whether a
     * heart tap adds or removes.
     */
    private var isLiked: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Lets the layout draw under the status and navigation bars; with the transparent bar
        // colours below, this gives the edge-to-edge image.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        window.navigationBarColor = ContextCompat.getColor(this, android.R.color.transparent)


        // A TrendyWallItem extra under "WALL" is required; if it is absent, the !! throws and the
        // activity fails to start.
        wallItem = intent.getParcelableExtra<TrendyWallItem>("WALL")!!



        if (resources.getBoolean(R.bool.is_download_enabled)) {
            binding.save.visibility = View.VISIBLE
        } else {
            binding.save.visibility = View.GONE
        }

        binding.categoryBackBtn.setOnClickListener { super.onBackPressed() }

        binding.favourite.setOnClickListener {
            if (isLiked) {
                changeHeart(false)
            } else {
                AndroidUtils.showToast(this, "Wallpaper added to favourites.")
                changeHeart(true)
            }
        }
        binding.info.setOnClickListener { showDetails() }
        binding.apply.setOnClickListener { showApplyMenu() }
        binding.save.setOnClickListener { downloadWallpaper() }
        binding.thumb.setOnClickListener { animate() }

        // DATA caches the original downloaded bytes on disk, so reopening the same url can skip
        // the network.
        Glide.with(this)
            .load(wallItem.url)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(binding.thumb)

        // Restores the filled red heart when any saved favourite has the same url; items are
        // matched by url only.
        PreferenceSaver.newInstance(this).favList.forEach { wallpaper ->
            if (wallpaper.url == wallItem.url) {
                isLiked = true
                binding.favImage.setImageResource(R.drawable.heart_round)
                AndroidUtils.setTint(binding.favImage, R.color.red_active)
            }
        }
    }

    /**
     * Fades the control row and back button together; only linearLayout's current visibility picks
     * the direction, so both views always end up matching.
     */
    private fun animate(){
        if (binding.linearLayout.visibility == View.GONE){
            val  transition =Fade()
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup,transition)
            binding.linearLayout.visibility = View.VISIBLE
            binding.categoryBackBtn.visibility = View.VISIBLE
        }else{
            val  transition =Fade()
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup,transition)
            binding.linearLayout.visibility = View.GONE
            binding.categoryBackBtn.visibility = View.GONE
        }
    }


    /**
     * The favourites list is read, changed and assigned back, because only the assignment to
     * favList stores it.
     */
    fun changeHeart(isFavourite: Boolean) {
        if (isFavourite) {
            binding.favImage.setImageResource(R.drawable.heart_round)
            AndroidUtils.setTint(binding.favImage, R.color.red_active)
            val list = PreferenceSaver.newInstance(this).favList
            list.add(wallItem)
            PreferenceSaver.newInstance(this).favList = list
            isLiked = true

        } else {
            binding.favImage.setImageResource(R.drawable.heart_outline)
            AndroidUtils.setTint(binding.favImage, R.color.black)
            val list = PreferenceSaver.newInstance(this).favList
            // Walking backwards keeps the indices still to be visited valid after removeAt, so
            // every entry with this url is removed, duplicates included; isLiked turns false only
            // if one matched.
            for (index in list.size - 1 downTo 0) {
                if (list[index].url == wallItem.url) {
                    isLiked = false
                    list.removeAt(index)
                }
            }
            PreferenceSaver.newInstance(this).favList = list
        }
    }
    private fun showDetails() {
        // The palette comes from what the thumb view currently draws, the center-cropped image,
        // and is generated asynchronously before the callback runs.
        Palette.from(binding.thumb.drawToBitmap()).generate { palette ->
            if (palette != null) {
                // Six colours in a fixed order, each falling back to light gray when that swatch
                // is absent; DetailFragment receives them in this order.
                val colors = ArrayList<Int>()
                colors.add(palette.getLightVibrantColor(Color.LTGRAY))
                colors.add(palette.getVibrantColor(Color.LTGRAY))
                colors.add(palette.getDarkVibrantColor(Color.LTGRAY))
                colors.add(palette.getLightMutedColor(Color.LTGRAY))
                colors.add(palette.getMutedColor(Color.LTGRAY))
                colors.add(palette.getDarkMutedColor(Color.LTGRAY))

                val detailFragment = DetailFragment.newInstance(wallItem, colors)
                detailFragment.show(supportFragmentManager, "DF")
            } else
                AndroidUtils.showToast(this, "Oops, can't extract colors.")
        }
    }
    private fun downloadWallpaper() {
        AndroidUtils.showToast(this, "Downloading, check progress in the notification...")

        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val extension = wallItem.url.substringAfterLast(".")
        val fileName = "${getString(R.string.app_name)} + ${wallItem.name}.$extension"

        val uri = Uri.parse(wallItem.url)

        val request = DownloadManager.Request(uri)
        // Saved as Pictures/<app name>/<fileName>.
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_PICTURES,
            resources.getString(R.string.app_name) + "/" + fileName
        )
        request.setTitle(resources.getString(R.string.app_name))
        request.setDescription("Downloading wallpaper, Happy You Like This Wall ...")
        request.setAllowedOverMetered(true)
        request.setAllowedOverRoaming(true)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        // The transfer is handed to the system DownloadManager, which runs it apart from this
        // activity and shows a notification that stays after completion.
        downloadManager.enqueue(request)
        PreferenceSaver.newInstance(this).isUpgraded
    }
    private fun showApplyMenu() {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(layoutInflater.inflate(R.layout.bottom_sheet_apply, null))
        // The design_bottom_sheet frame is looked up only once the dialog shows; disabling drag
        // leaves tapping outside or applying as the ways to close it.
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
            bottomSheet.setBackgroundResource(android.R.color.transparent)
            BottomSheetBehavior.from(bottomSheet).isDraggable = false
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.navigationBarColor =
            ContextCompat.getColor(this, R.color.primary_background)

        // These lookups work because the content view was set above; each !! throws if
        // bottom_sheet_apply lacks that id.
        val apply = dialog.findViewById<ElasticLayout>(R.id.apply)!!
        val home = dialog.findViewById<RadioButton>(R.id.home)!!
        val lock = dialog.findViewById<RadioButton>(R.id.lock)!!
        val both = dialog.findViewById<RadioButton>(R.id.both)!!

        apply.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            // Home is checked first, then lock; any other state, including no selection, sets both
            // screens.
            when {
                home.isChecked -> MainScope().launch {
                    AndroidUtils.setHomeScreenWallpaper(this@TrendyWallActivity, binding.thumb)
                    binding.progressBar.visibility = View.GONE
                }

                lock.isChecked -> MainScope().launch {
                    AndroidUtils.setLockScreenWallpaper(this@TrendyWallActivity, binding.thumb)
                    binding.progressBar.visibility = View.GONE                }

                else -> MainScope().launch {
                    AndroidUtils.setBothScreenWallpaper(this@TrendyWallActivity, binding.thumb)
                    binding.progressBar.visibility = View.GONE
                }
            }

            PreferenceSaver.newInstance(this).isUpgraded
            // The dialog closes at once while the wallpaper coroutine may still be running, so the
            // activity's progress bar is the only sign of work.
            dialog.dismiss()
        }

        dialog.show()
    }

}
