/*
 * Describes one country: its code, phone extension, flag, name and isMain flag.
 */
package com.app.spinnr.model

class CountryCodeModel(
    var countryCode: String,
    var phoneExtension: String,
    var isMain: Boolean,
    var flag: String,
    var countryName: String
)
