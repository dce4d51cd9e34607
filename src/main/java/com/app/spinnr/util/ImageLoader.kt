/*
 * Downloads profile images and video thumbnails on a 20-thread pool, writes each as a JPEG into
 * the app cache, and can show the result in an ImageView. Shared synchronized lists record which
 * usernames are cached or in flight, so repeated calls for the same user are dropped. Views are
 * held weakly by each job and touched only on the main thread through the handler. A failed
 * profile download shows a fallback image and clears its in-flight mark, so a later call retries.
 */
package com.app.spinnr.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.helper.Constant
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.Collections
import java.util.concurrent.Executors

object ImageLoader {
    /**
     * Usernames whose profile image has been cached; remove clears an entry to allow a new
     * download.
     */
    private val profiles: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())
    private val profileRequest: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())
    private val pool: ExecutorService = Executors.newFixedThreadPool(20)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keyed by username, not URI; an entry stays after success, so each user's thumbnail is
     * fetched once.
     */
    private val videoRequest: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())

    fun remove(username:String) {
        try {
            profiles.remove(username)
            profileRequest.remove(username)
        } catch (e: Exception) {
        }
    }

    fun update(iv: ImageView, username: String, placeHolder:Int, forceUpdate: Boolean) {
        if(profileExist(username)) {
            Log.i("423u5", "ImageLoader already exist "+username)
            return
        }
        if(profileRequestExist(username)) {
            Log.i("423u5", "ImageLoader already requested "+username)
            return
        }
        // Marked before the job is queued, so a second call during the download is dropped.
        profileRequestAdd(username)

        val path = App.appContext.cacheDir.path+"/profiles/"

        pool.execute {
            val start = System.currentTimeMillis()
            // A weak reference keeps a pending job from holding the view alive.
            val ivWn = WeakReference(iv)
            val url = "${Constant.PROFILE_IMG_URL}$username.jpeg"
            try {
                val imagePath = "$path$username.jpeg"
                // The username goes into the URL unchanged. A stream that cannot be decoded makes
                // compress throw, which takes the failure path.
                val myBitmap = BitmapFactory.decodeStream(URL(url).openConnection().getInputStream())
                var out: FileOutputStream? = null
                out = FileOutputStream(imagePath)
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
                val end = System.currentTimeMillis()
                Log.i("423u5", "ImageLoader "+Thread.currentThread().name+" SUCCESS "+(end-start)+"ms :: " + url)
                // Without forceUpdate only the cache file is written and the view is left as is.
                if(forceUpdate) {
                    handler.post {
                        val iv = ivWn.get()
                        if(iv!=null) {
                            load(iv, myBitmap)
                        }
                    }
                }
                // Added before the in-flight mark is removed, so no moment passes when neither
                // check would stop a duplicate download.
                profileAdd(username)
                profileRequestRemove(username)
            } catch (e: Exception) {
                handler.post {
                    // placeHolder is only compared here; the view gets either a fixed remote image
                    // or the profile placeholder resource.
                    if (R.mipmap.img_profile_placeholder == placeHolder) {
                        val iv = ivWn.get()
                        if(iv!=null) {
                            load(iv, "https://tutorials.demo-app.example/support/profile-photo.png", 0f, false)
                        }
                    } else {
                        val iv = ivWn.get()
                        if(iv!=null) {
                            iv.loadResource(R.mipmap.img_profile_placeholder)
                        }
                    }
                }
                val end = System.currentTimeMillis()
                Log.i("423u5", "ImageLoader "+Thread.currentThread().name+" FAILED_ "+(end-start)+"ms :: " + url)
                // The username is not added to profiles, so the next update retries.
                profileRequestRemove(username)
            }
        }
    }

    fun videoLoad(iv: ImageView, uri: String, username:String, forceUpdate: Boolean=false) {
        val path = "${App.appContext.cacheDir.path}/videos/"
        if(videoRequestExist(username)) {
            return
        }
        videoRequestAdd(username)

        pool.execute {
            val start = System.currentTimeMillis()
            val ivWn = WeakReference(iv)
            try {
                val imagePath = "$path$username.jpeg"
                // Fetches the URI plus ".png" but stores JPEG under the username.
                val myBitmap = BitmapFactory.decodeStream(URL("$uri.png").openConnection().getInputStream())
                var out: FileOutputStream? = null
                out = FileOutputStream(imagePath)
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
                val end = System.currentTimeMillis()
                Log.i("423u5", "ImageLoaderV "+Thread.currentThread().name+" SUCCESS "+(end-start)+"ms :: " + uri)
                if(forceUpdate) {
                    handler.post {
                        val iv = ivWn.get()
                        if(iv!=null) {
                            load(iv, myBitmap)
                        }
                    }
                }
            } catch (e: Exception) {
                val end = System.currentTimeMillis()
                Log.i("423u5", "ImageLoaderV "+Thread.currentThread().name+" FAILED_ "+(end-start)+"ms :: " + uri)
                // No fallback image is shown; clearing the mark lets a later call retry.
                videoRequestRemove(username)
            }
        }
    }

    /**
     * These helpers wrap the shared lists, swallow any exception and treat it as absent.
     */
    private fun profileExist(username: String):Boolean {
        return try {
            profiles.contains(username)
        } catch (e: Exception) {
            false
        }
    }

    private fun profileAdd(username: String) {
        try {
            profiles.add(username)
        } catch (e: Exception) {
        }
    }

    private fun profileRequestExist(username: String):Boolean {
        return try {
            profileRequest.contains(username)
        } catch (e: Exception) {
            false
        }
    }

    private fun profileRequestRemove(username: String) {
        try {
            profileRequest.remove(username)
        } catch (e: Exception) {
        }
    }

    private fun profileRequestAdd(username: String) {
        try {
            profileRequest.add(username)
        } catch (e: Exception) {
        }
    }

    private fun videoRequestExist(username: String):Boolean {
        return try {
            videoRequest.contains(username)
        } catch (e: Exception) {
            false
        }
    }

    private fun videoRequestRemove(username: String) {
        try {
            videoRequest.remove(username)
        } catch (e: Exception) {
        }
    }

    private fun videoRequestAdd(username: String) {
        try {
            videoRequest.add(username)
        } catch (e: Exception) {
        }
    }
}
