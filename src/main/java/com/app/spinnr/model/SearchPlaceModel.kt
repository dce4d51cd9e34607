/*
 * Wraps a list of Place predictions from a place search.
 */
package com.app.spinnr.model

data class SearchPlaceModel(val predictions: List<Place>)
