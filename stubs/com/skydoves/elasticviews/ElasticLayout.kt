// Stand-in for ElasticViews' ElasticLayout, which the registry does not serve.
package com.skydoves.elasticviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout that, when clicked, shrinks and springs back, then calls its click listener.
 */
class ElasticLayout(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {

    private var listener: OnClickListener? = null

    init {
        super.setOnClickListener { view ->
            animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).withEndAction {
                animate().scaleX(1f).scaleY(1f).setDuration(100).withEndAction {
                    listener?.onClick(view)
                }
            }
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        this.listener = listener
    }
}
