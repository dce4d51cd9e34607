/*
 * Shows a bitmap in a crop view where the user can rotate it and crop it, then passes the cropped
 * bitmap to a listener. The constructor flags choose a fixed 1:1 or 9:16 frame, or a free one.
 * setup loads the image after a one-second delay, and the buttons stay disabled until it appears.
 * Cancel and done both leave through the host activity's back handling.
 */
package com.app.spinnr.frag

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragImageEditorBinding
import com.app.spinnr.util.postDelayed

class FragImageEditor(var input: Bitmap?, var squareCrop: Boolean = true, var fullScreen: Boolean = false, var listener: ResultListener?) : Fragment() {

    /**
     * The system needs this no-argument form to recreate the fragment, and it leaves input and
     * listener null.
     */
    constructor() : this(null, true, false, null)

    fun interface ResultListener {
        fun onResult(resultCode: Int, image: Bitmap)
    }

    private lateinit var ctx: Context
    private lateinit var binding: FragImageEditorBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ctx = requireContext()
        binding = FragImageEditorBinding.inflate(inflater, container, false)
        if (ctx is ActHome) (ctx as ActHome).changeUi(this)
        setup()
        return binding.root
    }

    private fun setup() {
        binding.cropper.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        when {
            squareCrop -> {
                binding.cropper.setAspectRatio(1, 1)
            }
            fullScreen -> {
                binding.cropper.setAspectRatio(9, 16)
            }
        }
        binding.cropper.setFixedAspectRatio(squareCrop || fullScreen)
        // Load the image after a delay; the controls stay disabled until then
        postDelayed({
            binding.cropper.setImageBitmap(input)

            binding.cancel.isEnabled = true
            binding.rotate.isEnabled = true
            binding.done.isEnabled = true
            // In full-screen mode the first crop rectangle covers the image bounds from its left
            // to right edge when the image is wider or square, and from top to bottom when it is
            // taller.
            if (input != null && fullScreen) {
                val b = binding.cropper.wholeImageRect
                if (b.width() >= b.height()) {
                    binding.cropper.setCropRect(Rect(b.left, 0, b.right, b.height()))
                } else {
                    binding.cropper.setCropRect(Rect(0, b.top, b.width(), b.bottom))
                }
            }
        }, 1000)
        // These lines run at once, before the posted block, so all three buttons are off for the
        // first second.
        binding.cancel.isEnabled = false
        binding.rotate.isEnabled = false
        binding.done.isEnabled = false
        binding.cancel.setOnClickListener {
            when {
                ctx is ActHome -> (ctx as ActHome).backPress()
                ctx is ActBoarding -> (ctx as ActBoarding).backPress()
            }
        }
        binding.done.setOnClickListener {
            val image = binding.cropper.croppedImage
            // The listener gets the result before the host closes this screen. If there is no
            // listener, the crop is dropped.
            listener?.onResult(Activity.RESULT_OK, image)
            when {
                ctx is ActHome -> (ctx as ActHome).backPress()
                ctx is ActBoarding -> (ctx as ActBoarding).backPress()
            }
        }
        binding.rotate.setOnClickListener {
            binding.cropper.rotateImage(-90)
        }

    }
}
