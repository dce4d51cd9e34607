/*
 * Wraps one mutable, non-null URL string for an artist image, set at construction.
 */
package com.app.spinnr.model

class ArtistImageUrl(var url: String)
