/*
 * Holds a username, guid and Spotify top artists, defaulting empty.
 */
package com.app.spinnr.model

data class UserUpdateSpotifyModel(val username: String, val guid: String, val spotifyTopArtists: String = "")
