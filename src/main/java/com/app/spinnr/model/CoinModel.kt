package com.app.spinnr.model

import java.text.SimpleDateFormat
import java.util.Calendar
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
    /**
     * True if updatedate, read as UTC, is less than 24 hours old (86,400,000 ms).
     */
    fun recentlyEarn ():Boolean{

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val timeInMiliCreatedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).parse(updatedate)?.time ?: 0
        // Now is formatted in UTC and reparsed in the default zone, so both sides are read the
        // same way. A null parse counts as epoch 0.
        val currentDateInCalender = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).parse(sdf.format(Date()))?.time ?: 0
        val timeDiff = currentDateInCalender - timeInMiliCreatedDate
        return timeDiff < 1000 * 60 * 60 * 24
    }


    /**
     * Compares only the day of month: today's in UTC and updatedate's in the device zone. Day 5 of
     * any month matches today's day 5.
     */
    fun todayEarn():Boolean{

        val toDayDate = SimpleDateFormat("dd",Locale.getDefault())
        toDayDate.timeZone = TimeZone.getTimeZone("UTC")
        val todayDate = Integer.parseInt(toDayDate.format(Date()))


        val sdfDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault())
        val c = Calendar.getInstance()  // Add Calendar instance
        c.timeInMillis = sdfDate.parse(updatedate)?.time ?: 0 // Set time in millis from updatedate
        val earnedDate= c[Calendar.DAY_OF_MONTH] // Get Date from updatedate column

        return earnedDate==todayDate

    }
}
