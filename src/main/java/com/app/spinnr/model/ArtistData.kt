/*
 * Holds an artist name with its image URLs, both mutable and non-null.
 */
package com.app.spinnr.model

class ArtistData(var name: String, var images: List<ArtistImageUrl>)
