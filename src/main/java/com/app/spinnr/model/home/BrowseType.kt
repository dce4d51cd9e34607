/*
 * Lists the browse feed categories BrowseModel uses to choose thumbnails.
 */
package com.app.spinnr.model.home

enum class BrowseType{
    SQUAD_VIDEOS,
    VIDEO_PROFILES,
    PHOTO_PROFILES
}
