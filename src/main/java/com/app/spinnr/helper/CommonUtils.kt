/*
 * Shared helpers for views and sign-in: colouring the lead of a TextView message, converting a
 * date string between two SimpleDateFormat patterns, loading a URL into an ImageView with Glide,
 * and building Firebase email-link settings. The instance methods keep no state between calls, and
 * getActionSettings sits on the companion so it needs no instance.
 */
package com.app.spinnr.helper

import android.content.Context
import android.graphics.PorterDuff
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.app.spinnr.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.auth.ActionCodeSettings
import java.text.ParseException
import java.text.SimpleDateFormat

class CommonUtils {


     /**
      * Colours the first string1.length characters of string2 and displays string2 only. string1
      * must be non-null and no longer than string2, or the !! or setSpan throws. Example: lengths
      * 5 and 20 give characters 0 to 4 in pink0.
      */
     fun setNotificationSpannableText(
        string1: String?,
        string2: String,
        mContext: Context,
        textView: TextView
    ) {
        val builder = SpannableStringBuilder()
        // The leading part of the message, as long as string1, gets the highlight colour
        val spacePosition = string1!!.length
        val ss1 = SpannableString(string2)
        ss1.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.pink0)),
            0,
            spacePosition,
            0
        )
        builder.append(ss1)
        textView.setText(builder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Both formats use the device's default zone and locale, so the instant is not shifted; text
     * not matching inputFormat throws ParseException to the caller.
     */
    @Throws(ParseException::class)
    fun changeDateFormat(date: String, inputFormat: String, outputFormat: String): String {
        val sdf = SimpleDateFormat(inputFormat)
        val fd = sdf.parse(date)
        val targetFormat = SimpleDateFormat(outputFormat)
        return targetFormat.format(fd)!!
    }

    /**
     * Load images from webservice to imageView using glide....
     */
    fun loadImageWithGlideAccount(imageView: ImageView?, url: String?, context: Context?) {
        Log.e("URL", "----->$url")
        var drawable:CircularProgressDrawable = CircularProgressDrawable(context!!)
        drawable.strokeWidth=5f
        drawable.centerRadius=30f
        drawable.setColorFilter(ContextCompat.getColor(context,R.color.primaryDark),
            PorterDuff.Mode.SRC_IN)
        drawable.start()

        // initialize the options for the images
        val option = RequestOptions()
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
        // The !! operators throw if context or imageView is null; ic_launcher shows while loading
        // and again if the load fails.
        Glide.with(context)
            .setDefaultRequestOptions(option)
            .load(url).into(imageView!!)
    }

    companion object {
        /**
         * Builds settings for a Firebase email link whose URL carries the email as a query
         * parameter; setHandleCodeInApp(true) makes the link finish inside the app.
         */
        fun getActionSettings(ctx: Context, email: String): ActionCodeSettings {
            return ActionCodeSettings.newBuilder()
                .setUrl("https://app-links.example?email=$email")
                .setHandleCodeInApp(true)
                // Specify Android package for opening intent
                .setAndroidPackageName(ctx.packageName, true, "9")
                .build()
        }
    }

}
