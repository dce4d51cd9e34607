/*
 * Plain-interface callback handing back a country code string and a phone extension string.
 */
package com.app.spinnr.listener

interface CountryCodeListeners {
    fun onItemSelect(countryCode: String, phoneExt: String)
}
