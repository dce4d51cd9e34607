package com.app.spinnr.act

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Plain view of the splash layout (act_splash), beside the splash video's TextureView. No code
 * reads or draws on it; it shows only the background the layout gives it.
 */
class MyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr)
