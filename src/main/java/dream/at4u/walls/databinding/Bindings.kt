/*
 * Hand-written view bindings for four layouts. Each class takes an already inflated root and looks
 * up its child views by id once, in its constructor, so later access is a plain field read. The
 * companion inflate methods are the usual way in: they inflate the layout with no parent, and the
 * root is attached wherever the caller then puts it.
 */
package dream.at4u.walls.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout

import dream.at4u.walls.R

/*
 * View bindings of the layouts that the code binds: each looks its views up once, by id.
 */

class FragmentFirstBinding(val root: View) {
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)

    companion object {
        // Passing null as the parent means the root's layout_ attributes have no parent to resolve
        // against and the view is not attached. It must be added to a hierarchy, for example by
        // returning it from onCreateView.
        fun inflate(inflater: LayoutInflater) =
            FragmentFirstBinding(inflater.inflate(R.layout.fragment_first, null))
    }
}

class FragmentSecondBinding(val root: View) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            FragmentSecondBinding(inflater.inflate(R.layout.fragment_second, null))
    }
}

class FragmentDetailBinding(val root: View) {
    val description: TextView = root.findViewById(R.id.description)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val close: View = root.findViewById(R.id.close)
    val upDown: View = root.findViewById(R.id.upDown)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            FragmentDetailBinding(inflater.inflate(R.layout.fragment_detail, null))
    }
}

class ActivityTrendyWallBinding(val root: View) {
    val thumb: ImageView = root.findViewById(R.id.thumb)
    val linearLayout: LinearLayout = root.findViewById(R.id.linearLayout)
    /**
     * The favourite, info, apply and save controls are typed only as View, so only generic View
     * calls such as click listeners and visibility reach them without a cast.
     */
    val favourite: View = root.findViewById(R.id.favourite)
    val favImage: ImageView = root.findViewById(R.id.favImage)
    val info: View = root.findViewById(R.id.info)
    val apply: View = root.findViewById(R.id.apply)
    val save: View = root.findViewById(R.id.save)
    val categoryBackBtn: View = root.findViewById(R.id.categoryBackBtn)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityTrendyWallBinding(inflater.inflate(R.layout.activity_trendy_wall, null))
    }
}
