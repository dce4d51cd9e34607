/*
 * Groups country code entries under one alphabet heading.
 */
package com.app.spinnr.model

class CountryCodeDataModel(
    var alphabet: String,
    var countryCodeList: List<CountryCodeModel>
)
