/*
 * Wraps the generic ArrayList<ArtistData> type so Gson can deserialize lists.
 */
package com.app.spinnr.frag.profile

import com.app.spinnr.model.ArtistData
import com.google.gson.reflect.TypeToken

class ArtistListTypeToken : TypeToken<ArrayList<ArtistData>>()
