/*
 * Holds the HashMap<String, Any> type so Gson can build untyped maps from JSON.
 */
package com.app.spinnr.frag.chat

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class AutoMessageV2MapType1: TypeToken<HashMap<String, Any>>()
