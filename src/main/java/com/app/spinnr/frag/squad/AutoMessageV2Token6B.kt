/*
 * Gson type token that keeps the HashMap<String, Any> generic type at runtime.
 */
package com.app.spinnr.frag.squad

import com.google.gson.reflect.TypeToken

class AutoMessageV2Token6B : TypeToken<HashMap<String, Any>>()
