/*
 * Dismisses the loader, triggers the close button, then reports the path of compressed.mp4 in
 * filesDir as the result.
 */
package com.app.spinnr.frag.video

suspend fun FragCreateVideo.submitFinish() {
    loader?.dismiss()
    binding.close.performClick()
    listener?.onFragResponse("result", ctx.filesDir.toString() + "/" + "compressed.mp4")
}
