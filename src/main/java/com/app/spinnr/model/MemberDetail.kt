/*
 * Identifies a member by a mutable guid and username.
 */
package com.app.spinnr.model

data class MemberDetail(
    var guid: String,
    var username: String
) {
    constructor() : this("", "")

    /**
     * Blank fields are skipped, so a default-constructed member prints as MemberDetail().
     */
    override fun toString(): String {
        val data = mutableListOf<String>()
        if (guid.isNotBlank()) data.add("guid=$guid")
        if (username.isNotBlank()) data.add("username=$username")

        return data.joinToString(", ", prefix = "MemberDetail(", postfix = ")")
    }
}
