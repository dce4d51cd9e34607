package com.app.spinnr.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The answer to one survey question, by question id. Option answers are the chosen keys joined
 * with ",".
 */
class ServeAnswer {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("answer")
    @Expose
    var answer: String? = null

}
