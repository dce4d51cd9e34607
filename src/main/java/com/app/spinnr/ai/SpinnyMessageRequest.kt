package com.app.spinnr.ai

/**
 * Body of the assistant's streaming endpoint (ApiInterface.spinnyV3): the user's question and who
 * asks it.
 */
data class SpinnyMessageRequest(
    val message: String,
    val username: String = "",
    val guid: String = ""
)
