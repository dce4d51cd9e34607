/*
 * Keeps a JSON map from key to timestamp in the "aImageCache" preference and turns a stored
 * timestamp into a Glide ObjectKey signature. updateCache records a timestamp, and getCache wraps
 * it, so a changed timestamp yields a different signature.
 */
package com.app.spinnr.model

import android.util.Log
import com.app.spinnr.util.Preference
import com.bumptech.glide.signature.ObjectKey
import org.json.JSONObject

class ImageCache {

    companion object{

        fun updateCache(key: String, timestamp: Long) {

            val cache = Preference.preferenceInstance.readString(
                "aImageCache",
                "{}")

            val mainJSON = JSONObject(cache)
            mainJSON.put(key, timestamp)

            Log.i("423u5", "POST CACHE STAMP $key > $timestamp")

            Preference.preferenceInstance.writeString("aImageCache", mainJSON.toString())

        }

        fun getCache(key:String): ObjectKey {

            val cache = Preference.preferenceInstance.readString(
                "aImageCache",
                "{}")

            val mainJSON = JSONObject(cache)

            // Keys that were never updated get 0, so they all share one signature.
            var timestamp: Long = 0
            if(mainJSON.has(key)) {

                timestamp = mainJSON.getLong(key)

            }

            Log.i("423u5", "GET CACHE STAMP $key > $timestamp")

            return ObjectKey(timestamp)

        }

    }

}
