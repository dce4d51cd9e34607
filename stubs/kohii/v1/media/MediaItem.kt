// Stand-in for kohii (video playback in lists, im.ene.kohii): the media a binder plays.
package kohii.v1.media

import android.net.Uri

interface Media {
    val uri: Uri
}

open class MediaItem(override val uri: Uri) : Media
