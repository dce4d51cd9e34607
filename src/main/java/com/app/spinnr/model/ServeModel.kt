/*
 * Gson maps one question's JSON, with its id, text, type, required flag, placeholder, options and
 * error message, onto nullable fields, so keys that are missing stay null.
 */
package com.app.spinnr.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ServeModel {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("question")
    @Expose
    var question: String? = null

    @SerializedName("question_type")
    @Expose
    var questionType: String? = null

    @SerializedName("is_required")
    @Expose
    var isRequired: String? = null

    @SerializedName("placeholder")
    @Expose
    var placeholder: String? = null

    /**
     * Filled from the JSON key "options", although the property is named serveOptions.
     */
    @SerializedName("options")
    @Expose
    var serveOptions: List<ServeOption>? = null

    @SerializedName("error_msg")
    @Expose
    var errorMsg: String? = null

}
