/*
 * One coin entry whose updatedate string, in yyyy-MM-dd HH:mm:ss form, drives two checks:
 * recentlyEarn tests whether it lies less than 24 hours before now, and todayEarn whether it falls
 * on today's UTC date.
 */
package com.app.spinnr.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class CoinModel(
    val userid:String,
    var cred:String,
    val description:String,
    val type:String,
    val name:String,
    val credid:String,
    val updatedate:String
    ) {
    fun recentlyEarn ():Boolean{

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        // Now is formatted as UTC text and both strings are parsed in the default zone, so the
        // offset cancels; an updatedate not matching the pattern throws ParseException.
        val timeInMiliCreatedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).parse(updatedate)?.time ?: 0
        val currentDateInCalender = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).parse(sdf.format(Date()))?.time ?: 0
        val timeDiff = currentDateInCalender - timeInMiliCreatedDate
        // The limit is 86,400,000 ms, so an entry 23 hours old counts, one 25 hours old does not,
        // and a future one gives a negative gap and counts.
        return timeDiff < 1000 * 60 * 60 * 24
    }


    /**
     * True if updatedate (UTC, as the server writes it) falls on today's date in UTC.
     */
    fun todayEarn():Boolean{

        val toDayDate = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
        toDayDate.timeZone = TimeZone.getTimeZone("UTC")
        val todayDate = toDayDate.format(Date())

        // Matches only when updatedate begins with the same yyyy-MM-dd text.
        return updatedate.startsWith(todayDate)

    }
}
