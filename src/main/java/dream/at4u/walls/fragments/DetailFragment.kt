/*
 * Shows one wallpaper's name and its list of colors in a bottom sheet that opens fully expanded.
 * The wallpaper and colors travel through the fragment arguments set by newInstance and are read
 * back in onCreate. onViewCreated fills the view from them, so the fragment must be built through
 * newInstance: plain construction leaves wallpaperItem uninitialized. The close and upDown
 * controls both just dismiss the sheet.
 */
package dream.at4u.walls.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dream.at4u.walls.R
import dream.at4u.walls.adapters.ColorAdapter
import dream.at4u.walls.databinding.FragmentDetailBinding
import dream.at4u.walls.utility.TrendyWallItem

class DetailFragment : BottomSheetDialogFragment() {

    /**
     * Inflated on first access and reused, so onCreateView returns the same root for the
     * fragment's lifetime.
     */
    private val binding by lazy { FragmentDetailBinding.inflate(layoutInflater) }
    private lateinit var wallpaperItem: TrendyWallItem
    private var colorList = listOf<Int>()

    /**
     * skipCollapsed means a drag down hides the sheet instead of stopping at a collapsed height;
     * theme comes from getTheme below.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            behavior.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
                isDraggable = true
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both keys are written by newInstance; a missing value throws here through the
            // non-null assertions.
            wallpaperItem = it.getParcelable("WALL")!!
            colorList = it.getIntegerArrayList("COLORS")!!
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            this.description.text = wallpaperItem.name
            this.recyclerView.adapter = ColorAdapter(requireContext(), colorList)
            this.close.setOnClickListener {
                dismiss()
            }
            this.upDown.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * The dialog window exists only once the dialog is shown, so the navigation bar color is set
     * here, on every resume.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.navigationBarColor =
            ContextCompat.getColor(requireContext(), R.color.primary_background)
    }

    companion object {

        @JvmStatic
        fun newInstance(wallpaperItem: TrendyWallItem, colorList: ArrayList<Int>): DetailFragment {
            val f = DetailFragment()
            f.arguments = Bundle().apply {
                putParcelable("WALL", wallpaperItem)
                putIntegerArrayList("COLORS", colorList)
            }
            return f
        }
    }
}
