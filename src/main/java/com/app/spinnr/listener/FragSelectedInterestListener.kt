/*
 * Lambda-friendly callback pairing a string key with a list of InterestModel values.
 */
package com.app.spinnr.listener

import com.app.spinnr.model.InterestModel

fun interface FragSelectedInterestListener {
    fun onFragResponse(key: String, response: List<InterestModel>)

}
