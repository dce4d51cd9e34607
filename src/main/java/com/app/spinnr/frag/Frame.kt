/*
 * A FrameLayout that, once given a binding through set, calls
 * requestDisallowInterceptTouchEvent(true) on that binding's sv at the start and end of each
 * touch. Until set is called, touches pass through unchanged.
 */
package com.app.spinnr.frag

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.app.spinnr.databinding.FragmentFragEventDetailBinding

class Frame(context: Context, attrs: AttributeSet?=null) : FrameLayout(context, attrs) {
    var b : FragmentFragEventDetailBinding?=null

    fun set(b: FragmentFragEventDetailBinding){ this.b=b }

    /**
     * On both ACTION_DOWN and ACTION_UP the same request is made, then normal dispatch continues.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action.equals(MotionEvent.ACTION_UP)) {
            b?.sv?.requestDisallowInterceptTouchEvent(true)
        } else if (ev != null && ev.action.equals(MotionEvent.ACTION_DOWN)){
            b?.sv?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }
}
