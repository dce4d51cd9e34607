package com.app.spinnr.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One choice of a survey question: key is the label shown in the circle ("A"), value the text.
 */
class ServeOption {
    @SerializedName("key")
    @Expose
    var key: String? = null

    @SerializedName("value")
    @Expose
    var value: String? = null

}
