/*
 * Collects the app's shared Android helpers. They cover modal dialogs built from view bindings, a
 * single shared loader dialog, network checks, toast-based snackbars, image loading through Glide
 * and Fresco, date and location string formatting, a daily exact alarm, and masking of phone
 * numbers and listed words. Most dialog helpers follow one path: inflate a binding, fill its
 * views, wire each button to call a listener and dismiss, apply the rounded message background,
 * optionally size the window from the screen width, then show. Any exception is swallowed, so a
 * detached or finishing screen shows nothing instead of crashing. State shared across calls lives
 * in the Preference store, the Loader.loader slot and two top-level lists of usernames whose
 * profile image failed. The trailing JvmName functions expose the same extensions as plain
 * functions that take the receiver as their first argument.
 */
package com.app.spinnr.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.amazonaws.util.Base64
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActCredential
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.DialogBottomSheetOptionAdapter
import com.app.spinnr.adapter.MediaPagerAdapter
import com.app.spinnr.adapter.PermissionsAdapter
import com.app.spinnr.databinding.DialogBottomSheetOptionBinding
import com.app.spinnr.databinding.DialogConfirmationDialogBinding
import com.app.spinnr.databinding.DialogEarnCoinBinding
import com.app.spinnr.databinding.DialogFilterGreetingBinding
import com.app.spinnr.databinding.DialogInputBinding
import com.app.spinnr.databinding.DialogLoaderBinding
import com.app.spinnr.databinding.DialogMediaViewBinding
import com.app.spinnr.databinding.DialogMessageBinding
import com.app.spinnr.databinding.DialogOptionMessageBinding
import com.app.spinnr.databinding.DialogProfileViewBinding
import com.app.spinnr.databinding.DialogProminentDisclosureBinding
import com.app.spinnr.databinding.DialogRenameVideoBinding
import com.app.spinnr.databinding.DialogUploadSuccessfullyBinding
import com.app.spinnr.databinding.ItemSnackbarBinding
import com.app.spinnr.frag.FragWebView
import com.app.spinnr.helper.Constant
import com.app.spinnr.helper.LoadingDrawable
import com.app.spinnr.listener.ClickListener
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.listener.TooltipListener
import com.app.spinnr.model.MediaFile
import com.app.spinnr.model.RequiredPermissions
import com.app.spinnr.service.ABroadcastReceiver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.giphy.sdk.ui.views.GPHMediaView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

val SPINNY_GIF_LOADING = "https://media.example/support/video-loading.gif"

/**
 * Reads ANDROID_ID through the fragment's content resolver. When the lookup returns null, it falls
 * back to the current epoch milliseconds, so that fallback value differs on every call.
 */
@SuppressLint("HardwareIds")
fun Fragment.uniqueDeviceId(): String =
    Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
        ?: System.currentTimeMillis().toString()

/**
 * Same lookup as the Fragment version, using the activity's own content resolver.
 */
@SuppressLint("HardwareIds")
fun Activity.uniqueDeviceId(): String =
    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        ?: System.currentTimeMillis().toString()

/**
 * Asks the root window insets whether the IME inset is visible. A null receiver or missing insets
 * makes the !! throw inside the try, which reports false, so false also covers "cannot tell".
 */
val View?.isKeyboardVisible: Boolean
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    get() = try {
        WindowInsetsCompat.toWindowInsetsCompat(this?.rootWindowInsets!!).isVisible(WindowInsetsCompat.Type.ime())
    } catch (e: Exception) {
        false
    }

@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun showSoftKeyboard(view: View, context: Context) {
    // The keyboard is requested only when the view accepts focus. SHOW_IMPLICIT lets the system
    // decline when the user did not explicitly ask for input.
    if (view.requestFocus()) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        (imm as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Renders the layout into a new ARGB_8888 bitmap of its current size. createBitmap needs a width
 * and height above zero, so calling it before the first layout throws. The result is never null
 * despite the nullable return type.
 */
fun FrameLayout.takeScreenshotForView(isLeft: Boolean = true): Bitmap? {
    val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val bg = this.background
    // Without a background, a chat bubble drawable chosen by isLeft is stretched over the full
    // bitmap. The view is then drawn on top in both cases.
    if (bg == null) {
        val d = if (isLeft) {
            resources.getDrawable(R.drawable.bg_chat_left, null)
        } else {
            resources.getDrawable(R.drawable.bg_chat_right, null)
        }
        d.setBounds(0, 0, this.width, this.height)
        d.draw(canvas)
    } else {
        bg.draw(canvas)
    }
    this.draw(canvas)
    return bitmap
}

/**
 * Convenience overload that keeps the default padding and width and only replaces the button
 * label. A blank btnText keeps the label from the layout.
 */
fun Fragment.showMessage(msg: String, btnText: String = "") =
    showMessage(msg, listener = null, btnText = btnText)

/**
 * Shows a non-cancelable one-button message. The button runs the listener first and then
 * dismisses. It returns silently when the fragment has no context, and any later failure, such as
 * requireContext on a detaching fragment, is swallowed by the catch.
 */
fun Fragment.showMessage(
    msg: String,
    narrowPadding: Boolean = false,
    expanded: Boolean = false,
    btnText: String = "",
    listener: ClickListener? = null
) {
    try {
        if (context == null) return
        val binding = DialogMessageBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(requireContext())
        // Narrow padding keeps 30% of each side padding and zeroes the top and bottom, e.g. a left
        // padding of 40px becomes 12px.
        if (narrowPadding) binding.msg.setPadding(
            (binding.msg.paddingLeft * .3f).toInt(),
            0,
            (binding.msg.paddingRight * .3f).toInt(),
            0
        )
        if (btnText.isNotBlank()) binding.ok.text = btnText
        binding.msg.text = msg
        binding.ok.setOnClickListener {
            listener?.onClick()
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        // setLayout comes after setContentView so the size is not replaced when the content is
        // attached. At 80% width a 1080px screen gives an 864px dialog. width() casts the context
        // to Activity, so a non-activity context throws here and the catch hides the dialog.
        if (expanded) dialog.window?.setLayout((requireContext().width() * .8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Two-button variant. rightButton labels the cancel view and leftButton labels the ok view. Ok
 * dismisses before calling the listener; cancel only dismisses and reports nothing. The window is
 * always 80% of screen width.
 */
fun Fragment.showOptionMessage(
    msg: String,
    rightButton: String = "Cancel",
    leftButton: String = "Okay",
    listener: ClickListener? = null
) {
    try {
        if (context == null) return
        val binding = DialogOptionMessageBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(requireContext())
        binding.msg.text = msg
        binding.cancel.text = rightButton
        binding.ok.text = leftButton
        binding.ok.setOnClickListener {
            dialog.dismiss()
            listener?.onClick()
        }
        binding.cancel.setOnClickListener { dialog.dismiss() }
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout((requireContext().width() * .8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Maps the stored "appTheme" value to a night mode. "night" forces dark, "light" forces light, and
 * any other value, including a missing one, follows the system.
 */
@SuppressLint("RestrictedApi")
fun Activity.checkTheme(tag: String?,delegate: AppCompatDelegate){
    Log.i(tag, "checkTheme: ${Preference.preferenceInstance.readString("appTheme")}")
    // setDefaultNightMode is process-wide. applyDayNight then reapplies it to this activity's
    // delegate straight away instead of waiting for the next activity to start.
    AppCompatDelegate.setDefaultNightMode(
        when (Preference.preferenceInstance.readString("appTheme")) {
            "night" -> AppCompatDelegate.MODE_NIGHT_YES
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    )
    delegate.applyDayNight()
}

fun Activity.showMessage(
    msg: String, narrowPadding: Boolean = false, expanded: Boolean = false,
    listener: ClickListener? = null
) {
    // Shows nothing unless the receiver is an AppCompatActivity in at least the RESUMED state. A
    // plain Activity, or one that is pausing or stopped, never gets this dialog.
    if ((this as? AppCompatActivity)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) != true) return
    try {
        val binding = DialogMessageBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        if (narrowPadding) binding.msg.setPadding(
            (binding.msg.paddingLeft * .3f).toInt(),
            0,
            (binding.msg.paddingRight * .3f).toInt(),
            0
        )
        binding.msg.text = msg
        binding.ok.setOnClickListener {
            listener?.onClick()
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        // The expanded width here is 75% of the screen, narrower than the 80% used by the Fragment
        // version.
        if (expanded) dialog.window?.setLayout((width() * .75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Skips the dialog and calls the listener at once after the user has confirmed with the checkbox
 * ticked. Confirming unticked stores false, so the greeting appears again next time. Dismissing
 * with back or an outside tap calls nothing, because the dialog is left cancelable. This function
 * has no try block, so exceptions reach the caller.
 */
fun Fragment.showFilterGreeting(listener: ClickListener) {
    if (Preference.preferenceInstance.readBoolean("greeting_msg")) {
        listener.onClick()
        return
    }
    val binding = DialogFilterGreetingBinding.inflate(layoutInflater)
    val dialog = Dialog(requireContext())
    binding.yes.setOnClickListener {
        Preference.preferenceInstance.writeBoolean("greeting_msg", binding.greeting.isChecked)
        listener.onClick()
        dialog.dismiss()
    }
    dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
    dialog.setContentView(binding.root)
    dialog.window?.setLayout((requireContext().width() * .9f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    dialog.show()
}

/**
 * The yes button reports 1 and the no button reports -1, each before dismissing. Blank labels keep
 * the layout text. Unlike the Context and Fragment overloads, this one takes the positive label
 * before the negative one and never changes the window width.
 */
fun Activity.showOptionDialog(
    title: String,
    desc: String,
    positiveStr: String = "",
    negativeStr: String = "",
    listener: ItemSelectListener
) {
    try {
        val binding = DialogConfirmationDialogBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        binding.title.text = title
        binding.desc.text = desc
        if (negativeStr.isNotBlank()) binding.no.text = negativeStr
        if (positiveStr.isNotBlank()) binding.yes.text = positiveStr
        binding.yes.setOnClickListener {
            listener.onItemSelect(1)
            dialog.dismiss()
        }
        binding.no.setOnClickListener {
            listener.onItemSelect(-1)
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Passes R.string.no as the negative label and R.string.yes as the positive label into the full
 * Fragment overload.
 */
fun Fragment.showOptionDialog(title: String, desc: String, expanded: Boolean = false, listener: ItemSelectListener) =
    showOptionDialog(title, desc, getString(R.string.no), getString(R.string.yes), expanded, listener)

/**
 * Hides the title when it is empty. Both button labels are always set, so an empty string leaves a
 * blank button. When expanded, the width is 90% of the screen, and width() requires the receiver
 * to be an Activity.
 */
fun Context.showOptionDialog(
    title: String,
    desc: String,
    negativeStr: String,
    positiveStr: String,
    expanded: Boolean = false,
    listener: ItemSelectListener
) {
    try {
        val binding = DialogConfirmationDialogBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this)
        binding.title.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        binding.title.text = title
        binding.desc.text = desc
        binding.no.text = negativeStr
        binding.yes.text = positiveStr
        binding.yes.setOnClickListener {
            listener.onItemSelect(1)
            dialog.dismiss()
        }
        binding.no.setOnClickListener {
            listener.onItemSelect(-1)
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        if (expanded) dialog.window?.setLayout((width() * .9f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Same behaviour as the Context overload, but it returns early when the fragment has no context
 * and measures the width through requireContext.
 */
fun Fragment.showOptionDialog(
    title: String,
    desc: String,
    negativeStr: String,
    positiveStr: String,
    expanded: Boolean = false,
    listener: ItemSelectListener
) {
    try {
        if (context == null) return
        val binding = DialogConfirmationDialogBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(requireContext())
        binding.title.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        binding.title.text = title
        binding.desc.text = desc
        binding.no.text = negativeStr
        binding.yes.text = positiveStr
        binding.yes.setOnClickListener {
            listener.onItemSelect(1)
            dialog.dismiss()
        }
        binding.no.setOnClickListener {
            listener.onItemSelect(-1)
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        if (expanded) dialog.window?.setLayout((requireContext().width() * .9f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Shows a fixed suspension notice. Part of the text is a clickable span that dismisses the dialog
 * and opens an ACTION_SENDTO mailto intent. The span's start and end are fixed character offsets
 * into the appended text, so any change to the wording must move them. Offsets past the text
 * length make setSpan throw, and the catch then drops the whole dialog.
 */
fun Activity.showSuspendAccount() {
    try {
        val binding = DialogMessageBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        binding.msg.setPadding(
            (binding.msg.paddingLeft * .3f).toInt(),
            0,
            (binding.msg.paddingRight * .3f).toInt(),
            0
        )
        val msg = SpannableStringBuilder()
        msg.append("Your account has been suspended for violating our terms and conditions. Feel free to email hello@co.example for more information.")
        msg.setSpan(object : ClickableSpan() {
            // This handler runs later, when the user taps, and so is outside the try block around
            // the dialog setup.
            override fun onClick(widget: View) {
                dialog.dismiss()
                Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:hello@co.example")
                    putExtra(Intent.EXTRA_EMAIL, "hello@co.example")
                    startActivity(this)
                }
            }

            // Overriding updateDrawState without calling super sets only the colour. The default
            // link underline is therefore not applied.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.primaryDark)
            }
        }, 91, 107, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod. Without
        // this line the address text would not respond.
        binding.msg.movementMethod = LinkMovementMethod.getInstance()
        binding.msg.text = msg
        binding.ok.setOnClickListener { dialog.dismiss() }
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Fragment twin of the Activity version. The span colour is resolved through requireContext each
 * time the span draws.
 */
fun Fragment.showSuspendAccount() {
    try {
        val binding = DialogMessageBinding.inflate(layoutInflater)
        val dialog = Dialog(requireContext())
        binding.msg.setPadding(
            (binding.msg.paddingLeft * .3f).toInt(),
            0,
            (binding.msg.paddingRight * .3f).toInt(),
            0
        )
        val msg = SpannableStringBuilder()
        msg.append("Your account has been suspended for violating our terms and conditions. Feel free to email hello@co.example for more information.")
        msg.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                dialog.dismiss()
                Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:hello@co.example")
                    putExtra(Intent.EXTRA_EMAIL, "hello@co.example")
                    startActivity(this)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = requireContext().getColor(R.color.primaryDark)
            }
        }, 91, 107, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.msg.movementMethod = LinkMovementMethod.getInstance()
        binding.msg.text = msg
        binding.ok.setOnClickListener { dialog.dismiss() }
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Text-entry dialog. Both buttons dismiss and then report "no" or "yes" with the untrimmed field
 * text. An empty title or description hides that view. maxLength of -1 means no length limit, and
 * the window is 75% of screen width.
 */
fun Fragment.inputDialog(
    title: String = "",
    desc: String = "",
    hint: String = "",
    value: String = "",
    noBtn: String = "",
    yesBtn: String = "",
    enableEmoji: Boolean = true,
    maxLength: Int = -1,
    listener: FragListener
) {
    try {
        if (context == null) return
        val binding = DialogInputBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(requireContext())
        if (title.isEmpty()) binding.title.visibility = View.GONE else binding.title.text = title
        if (desc.isEmpty()) binding.desc.visibility = View.GONE else binding.desc.text = desc
        // The three branches build the filter array for the four combinations of enableEmoji and
        // maxLength. When emoji are enabled and there is no limit, the field keeps the filters
        // from its layout.
        if (!enableEmoji && maxLength != -1) {
            val inputFilters = arrayOfNulls<InputFilter>(2)
            // Returning "" drops the whole inserted range, and null accepts it unchanged. Emoji
            // are surrogate pairs, so pasting "hi 😀" inserts nothing at all, not just "hi ".
            inputFilters[0] = InputFilter { source, start, end, _, _, _ ->
                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        return@InputFilter ""
                    }
                }
                null
            }
            inputFilters[1] = InputFilter.LengthFilter(maxLength)
            binding.edit.filters = inputFilters
        } else if (!enableEmoji) {
            val inputFilters = arrayOfNulls<InputFilter>(1)
            inputFilters[0] = InputFilter { source, start, end, _, _, _ ->
                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        return@InputFilter ""
                    }
                }
                null
            }
            binding.edit.filters = inputFilters
        } else if (maxLength != -1) {
            val inputFilters = arrayOfNulls<InputFilter>(1)
            inputFilters[0] = InputFilter.LengthFilter(maxLength)
            binding.edit.filters = inputFilters
        }

        binding.edit.hint = hint
        binding.edit.setText(value)
        if (noBtn.isNotEmpty()) binding.no.text = noBtn
        if (yesBtn.isNotEmpty()) binding.yes.text = yesBtn
        binding.no.setOnClickListener {
            dialog.dismiss()
            listener.onFragResponse("no", binding.edit.text.toString())
        }
        binding.yes.setOnClickListener {
            dialog.dismiss()
            listener.onFragResponse("yes", binding.edit.text.toString())
        }
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout((requireContext().width() * .75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Rename dialog limited to 18 characters, with no surrogate or other-symbol characters. Only Save
 * reports back, with key "result" and the trimmed text. Cancel, back and outside taps report
 * nothing.
 */
fun Fragment.videoRenameDialog(name: String, listener: FragListener) {
    try {
        if (context == null) return
        val binding = DialogRenameVideoBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(requireContext())
        // The name is set before the filters are installed, so the filters apply only to later
        // edits of the starting name.
        binding.name.setText(name)
        binding.name.filters = arrayOfNulls<InputFilter>(2).apply {
            this[0] = InputFilter { source, start, end, _, _, _ ->
                for (i in start until end) {
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        return@InputFilter ""
                    }
                }
                null
            }
            this[1] = InputFilter.LengthFilter(18)
        }
        binding.save.setOnClickListener {
            dialog.dismiss()
            listener.onFragResponse("result", binding.name.text.toString().trim())
        }
        binding.cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout((requireContext().width() * .75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    } catch (ignored: Exception) {
    }
}

/**
 * At most one loader dialog is kept in Loader.loader. While that slot is set, any call returns the
 * existing instance without creating a new one. The dialog is non-cancelable, plays a GIF from the
 * app assets through Glide, and yields null if setup throws.
 */
fun Activity.showLoader(): Loader? {
    try {
        if (Loader.loader != null) return Loader.loader
        val binding = DialogLoaderBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this)
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_loader)
        dialog.setContentView(binding.root)
        Glide.with(this)
            .asGif()
            .load("file:///android_asset/spinnr_loader.gif")
            .into(binding.gifImg)
        dialog.show()
        Loader.loader = Loader(dialog)
        return Loader.loader
    } catch (ignored: Exception) {
    }
    return null
}

@SuppressLint("CheckResult")
fun Fragment?.showLoader(cancelable: Boolean = false): Loader? {
    try {
        if (this == null || context == null) return null
        if (Loader.loader != null) return Loader.loader
        val binding = DialogLoaderBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(requireContext())
        dialog.setCancelable(cancelable)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_loader)
        dialog.setContentView(binding.root)
        Glide.with(context!!)
            .asGif()
            .load("file:///android_asset/spinnr_loader.gif")
            .into(binding.gifImg)
        dialog.show()
        Loader.loader = Loader(dialog)
        return Loader.loader
    } catch (ignored: Exception) {
    }
    return null
}

/**
 * True when the active network has a Wi-Fi, cellular, ethernet or Bluetooth transport. Only the
 * transport is checked, not whether internet access works. A null fragment, no context, no active
 * network, missing capabilities or any exception all give false.
 */
fun Fragment?.netConnected(): Boolean {
    if (this == null) return false
    try {
        if (context == null) return false
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    } catch (ignored: Exception) {
    }
    return false
}

/**
 * Same check done directly on any Context.
 */
fun Context.netConnected(): Boolean {
    try {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    } catch (ignored: Exception) {
    }
    return false
}

/**
 * Same check, reading the connectivity service from the activity's base context.
 */
fun Activity.netConnected(): Boolean {
    try {
        val manager = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    } catch (ignored: Exception) {
    }
    return false
}


/**
 * Plain negation, so every failure path inside netConnected counts as not connected.
 */
fun Activity.netNotConnected(): Boolean {
    return !netConnected()
}

/**
 * A null fragment makes netConnected false, so this returns true.
 */
fun Fragment?.netNotConnected(): Boolean {
    return !netConnected()
}

/**
 * Shows the snackbar layout as the custom view of a short Toast. It is centred horizontally and
 * moved down by a quarter of the screen height, e.g. 600px on a 2400px tall screen. The click
 * listener sits on the description view inside the toast. From Android 11 on, custom toast views
 * are not shown while the app is in the background.
 */
fun Activity.showSnackBar(msg: String, iconRes: Int? = null, listener: ClickListener? = null) {
    try {
        val binding = ItemSnackbarBinding.inflate(layoutInflater)
        binding.desc.text = msg
        if (iconRes == null) binding.icon.visibility = View.GONE else binding.icon.setImageResource(iconRes)
        binding.desc.setOnClickListener {
            listener?.onClick()
        }
        val toast = Toast(applicationContext)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, (height() * .25).toInt())
        toast.view = binding.root
        toast.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Context version without a click listener. height() casts the receiver to Activity, so other
 * contexts fail inside the try and show nothing.
 */
fun Context.showSnackBar(msg: String, iconRes: Int? = null) {
    try {
        val binding = ItemSnackbarBinding.inflate(LayoutInflater.from(this))
        binding.desc.text = msg
        if (iconRes == null) binding.icon.visibility = View.GONE else binding.icon.setImageResource(iconRes)
        val toast = Toast(applicationContext)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, (height() * .25).toInt())
        toast.view = binding.root
        toast.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Returns at once for a null fragment or one without an activity or context. The offset is
 * measured on the host activity.
 */
fun Fragment?.showSnackBar(msg: String, iconRes: Int? = null) {
    if (this == null || activity == null || context == null) return
    try {
        val activity = requireActivity()
        val binding = ItemSnackbarBinding.inflate(layoutInflater)
        binding.desc.text = msg
        if (iconRes == null) binding.icon.visibility = View.GONE else binding.icon.setImageResource(iconRes)
        val toast = Toast(activity.applicationContext)
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, (activity.height() * .25).toInt())
        toast.view = binding.root
        toast.show()
    } catch (ignored: Exception) {
    }
}

/**
 * Bottom sheet built from a plain Dialog. It is full width, bottom aligned, with a transparent
 * window and 150ms slide animations. Picking an option forwards the adapter's value to the
 * listener before the sheet starts hiding.
 */
fun Fragment.showBottomSheetOptionDialog(options: List<String>, listener: ItemSelectListener) {
    try {
        if (context == null) return
        val dialog = Dialog(requireContext())
        val binding = DialogBottomSheetOptionBinding.inflate(layoutInflater)
        val show = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up)
        val hide = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_bottom)

        show.duration = 150
        hide.duration = 150

        binding.options.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.options.adapter = DialogBottomSheetOptionAdapter(requireContext(), options.toMutableList()) {
            listener.onItemSelect(it)
            binding.root.startAnimation(hide)
            // Dismissal waits the same 150ms as the hide animation, so the slide finishes before
            // the window disappears. Back or an outside tap dismisses immediately, without the
            // animation or any callback.
            Handler(Looper.getMainLooper()).postDelayed({
                dialog.dismiss()
            }, 150)
        }
        binding.cancel.setOnClickListener {
            binding.root.startAnimation(hide)
            Handler(Looper.getMainLooper()).postDelayed({
                dialog.dismiss()
            }, 150)
        }
        dialog.setContentView(binding.root)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        binding.root.startAnimation(show)
    } catch (ignored: Exception) {
    }

}

/**
 * Runs the Activity version on the host activity. It does nothing when the fragment is detached.
 */
fun Fragment.showEarnCoin(coin:String,listener: CompleteListener? = null){
    activity?.let { it.showEarnCoin(coin, listener) }
}
/**
 * Plays the coin sound and shows a full-screen, transparent, undimmed, non-cancelable dialog that
 * runs the earn-coin animation. The dialog lasts as long as that animation: its end dismisses the
 * dialog and then calls the listener.
 */
fun Activity.showEarnCoin(coin:String,listener: CompleteListener? = null){
    try {
        playSound("earn_coin")
        val binding = DialogEarnCoinBinding.inflate(layoutInflater)
        val dialog = Dialog(this, R.style.NonFloatingDialog)
        binding.coin.text = coin
        dialog.setContentView(binding.root)
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setDimAmount(0F)
        dialog.window?.isFloating
        dialog.show()
        val show = AnimationUtils.loadAnimation(this,R.anim.earn_coin)

        show.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                dialog.dismiss()
                listener?.onComplete()
            }

        })

        binding.parent.startAnimation(show)
    }catch (e:Exception){

    }
}

/**
 * Same full-screen animated overlay for a finished upload. It dismisses 100ms after the animation
 * ends and has no completion callback.
 */
fun Context.showUploadSuccessDialog() {
    try {
        val binding = DialogUploadSuccessfullyBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this, R.style.NonFloatingDialog)
        dialog.setContentView(binding.root)
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setDimAmount(0F)
        dialog.window?.isFloating
        dialog.show()
        val show = AnimationUtils.loadAnimation(this,R.anim.upload_successfully)

        show.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                postDelayed({ dialog.dismiss() }, 100L)
            }

        })

        binding.parent.startAnimation(show)
    }catch (e:Exception){

    }
}

/**
 * title and desc are string resource IDs resolved here. TooltipListenerImpl receives the target
 * view together with the caller's listener.
 */
fun Activity.showTooltip(
    target: View,
    title: Int,
    desc: Int,
    tooltipListener: TooltipListener
) {
    TapTargetView.showFor(
        this,
        TapTarget.forView(target, getString(title), getString(desc))
            .outerCircleColor(R.color.primaryDark)
            .descriptionTextColor(R.color.white),
        TooltipListenerImpl(target, tooltipListener)
    )
}

/**
 * Fragment version. It also turns off target tinting and paints the target circle white. It
 * returns early when the fragment has no context.
 */
fun Fragment.showTooltip(
    target: View,
    title: Int,
    desc: Int,
    tooltipListener: TooltipListener
) {
    if (context == null) return
    TapTargetView.showFor(
        activity,
        TapTarget.forView(target, getString(title), getString(desc))
            .tintTarget(false)
            .outerCircleColor(R.color.primaryDark)
            .descriptionTextColor(R.color.white)
            .targetCircleColor(R.color.white),
        TooltipListenerImpl(target, tooltipListener)
    )
}

/**
 * Creates a main-looper Handler on each call, so the runnable always runs on the main thread
 * whatever thread calls this. Returns whether the runnable was queued.
 */
fun postDelayed(r: Runnable, delay: Long): Boolean {
    return Handler(Looper.getMainLooper()).postDelayed(r, delay)
}

/**
 * Base64 round trip through UTF-8. encodeMessage turns "hi" into "aGk=", and decodeMessage turns
 * that back into "hi".
 */
fun String.decodeMessage() = String(Base64.decode(this), Charsets.UTF_8)
fun String.encodeMessage(): String = String(Base64.encode(this.toByteArray(Charsets.UTF_8)), Charsets.UTF_8)

fun Context.playSound(name: String, listener: CompleteListener? = null) {
    // Only the three listed names map to sounds. Any other name hits the -404 marker below and
    // returns without playing or calling the listener.
    val resID = when (name) {
        "start_recording" -> R.raw.start_recording
        "stop_recording" -> R.raw.stop_recording
        "earn_coin" -> R.raw.coin_sound
        else -> -404
    }
    if (resID == -404) return
    val mp = MediaPlayer.create(this, resID)
    // The listener fires when playback completes, not when it starts.
    mp.setOnCompletionListener { listener?.onComplete() }
    mp.start()
}

/**
 * Returns the display width in pixels. The receiver is cast to Activity, so an application or
 * service context throws ClassCastException. The dialog helpers above call this inside their try
 * blocks.
 */
fun Context.width(): Int {
    val displayMetrics = DisplayMetrics()
    (this as Activity).windowManager?.defaultDisplay?.getMetrics(displayMetrics)
    return displayMetrics.widthPixels
}

/**
 * Height counterpart of width(), with the same Activity cast.
 */
fun Context.height(): Int {
    val displayMetrics = DisplayMetrics()
    (this as Activity).windowManager?.defaultDisplay?.getMetrics(displayMetrics)
    return displayMetrics.heightPixels
}

/**
 * Signs the user out. It removes their notification, resets the stored profile and session keys,
 * wipes the package-named shared preferences, deletes the messaging token, signs out of Firebase,
 * reloads App reference data, and restarts at ActCredential in a fresh task. The receiver must be
 * an Activity because it is finished at the end.
 */
fun Context.logout() {
    val notifications = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications
    for (notification in notifications) {
        // The user's notification is the one whose id equals the hash code of the stored username.
        // Only the first match is cancelled.
        if (notification.id == Preference.preferenceInstance.readString("username").hashCode()) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notification.id)
            break
        }
    }

    Preference.preferenceInstance.let {
        it.writeInt("step", 0)
        it.writeInt("credential_step", 0)
        it.writeString("saved_filter", "[]")
        it.writeString("spotify_token", "")
        it.writeString("spotify_refresh_token", "")
        it.writeString("spotify_access_code", "")
        it.writeString("spotify_artists", "")
        it.writeString("email", "")
        it.writeString("name_job_video", "")
        it.writeString("hobby_video", "")
        it.writeString("pet_video", "")
        it.writeString("place_video", "")
        it.writeString("meet_video", "")
        it.writeString("name_job_video_url", "")
        it.writeString("hobby_video_url", "")
        it.writeString("pet_video_url", "")
        it.writeString("place_video_url", "")
        it.writeString("meet_video_url", "")
        it.writeString("address", "")
        it.writeString("latitude", "")
        it.writeString("longitude", "")
        it.writeString("notification_all", "")
    }

    // Clears every key in the SharedPreferences file named after the package, beyond the
    // individual resets above.
    getSharedPreferences(packageName, Context.MODE_PRIVATE).edit().clear().apply()
    FirebaseMessaging.getInstance().deleteToken()
    Firebase.auth.signOut()
    App.fetchRefData()
    Intent(this, ActCredential::class.java).apply {
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back cannot return to a
        // signed-in screen.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(this)
    }
    (this as Activity).finish()
}

fun ImageView.loadResource(id:Int){
    Glide.with(this)
        .load(id)
        .into(this)
}
fun ImageView.clear(){
    Glide.with(this).clear(this)
}
/**
 * Loads a URL into the view with a spinning placeholder. A null or blank URL returns at once and
 * leaves the current image in place. loaderRadius 0 drops the placeholder. enableCache false skips
 * both the disk and memory caches so the image is fetched fresh.
 */
fun ImageView.load(url: String?, @FloatRange(from = 0.0) loaderRadius: Float = 25f, enableCache: Boolean = true) {
    try {
        if (url.isNullOrBlank()) return
        val circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.centerRadius = loaderRadius
        circularProgressDrawable.strokeWidth = 4f
        circularProgressDrawable.setColorSchemeColors(context.applicationContext.getColor(R.color.primaryDark))
        circularProgressDrawable.start()
        // clearOnDetach cancels the request and clears the view when it leaves the window.
        Glide.with(this).load(url)
            .diskCacheStrategy(if (enableCache) DiskCacheStrategy.AUTOMATIC else DiskCacheStrategy.NONE)
            .skipMemoryCache(!enableCache)
            .placeholder(if (loaderRadius == 0f) null else circularProgressDrawable).into(this)
            .clearOnDetach()
    } catch (ignored: Exception) {
    }
}

/**
 * Video thumbnails are cached as <cacheDir>/videos/<username>.jpeg, e.g. "ana" maps to
 * "…/videos/ana.jpeg". An existing file is shown at once, and ImageLoader.videoLoad runs with
 * false only when updateIfExist is set. With no file, videoLoad always runs with true.
 */
fun ImageView.loadVideo(url: String, username: String, @FloatRange(from = .0) loaderRadius: Float = 25f, updateIfExist: Boolean = false) {
    val outputPath = "${App.appContext.cacheDir.path}/videos/"
    val thumbFile = File(outputPath + username + ".jpeg")
    val circularProgressDrawable = CircularProgressDrawable(context)
    circularProgressDrawable.centerRadius = loaderRadius
    circularProgressDrawable.strokeWidth = 4f
    circularProgressDrawable.setColorSchemeColors(context.getColor(R.color.primaryDark))
    circularProgressDrawable.start()
    if (thumbFile.exists()) {
        Glide.with(App.appContext).load(thumbFile)
            .placeholder(if (loaderRadius == 0f) null else circularProgressDrawable).into(this)
        if (updateIfExist)
            ImageLoader.videoLoad(this, url, username, false)
    } else {
        ImageLoader.videoLoad(this, url, username, true)
    }
}

/**
 * Usernames whose profile image failed to load. Both lists are process-wide and grow until the
 * process ends, unless an entry is removed by keyProfile with update set.
 */
val keyProfileFailedUser = mutableListOf<String>()
val appScopeFailedUser = mutableListOf<String>()

/**
 * Loads PROFILE_IMG_URL + username + ".jpeg". A username that failed earlier goes straight to the
 * placeholder with no network request. update true removes the name from the failed list first, so
 * the remote load is tried again. enableCache only affects that placeholder branch; the remote
 * load always uses DiskCacheStrategy.ALL.
 */
fun ImageView.keyProfile(
    username: String, @DrawableRes placeHolder: Int = -1, update: Boolean = false,
    enableCache: Boolean = false
) {
    try {
        if (update) keyProfileFailedUser.remove(username)
        if (keyProfileFailedUser.contains(username)) {
            Glide.with(App.appContext).load(if (placeHolder == -1) R.mipmap.img_profile_placeholder else placeHolder)
                .diskCacheStrategy(if (enableCache) DiskCacheStrategy.AUTOMATIC else DiskCacheStrategy.NONE)
                .into(this)
            return
        }

        Log.e("423u5", ">>>. ${Constant.PROFILE_IMG_URL+username+".jpeg"}")
        // The ObjectKey built from App.signature is part of the cache key. Changing App.signature
        // makes every cached profile image miss once.
        Glide.with(App.appContext).load(Constant.PROFILE_IMG_URL + username + ".jpeg")
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .signature(ObjectKey(App.signature))
            .placeholder(R.mipmap.img_profile_placeholder)
            .error(if (placeHolder == -1) R.mipmap.img_profile_placeholder else placeHolder)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide still show the error drawable after the name is
                    // recorded.
                    keyProfileFailedUser.add(username)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            }).into(this)
    } catch (ignored: Exception) {
    }
}

/**
 * Same failure-list scheme as keyProfile but with its own list and view-scoped Glide. For a user
 * who failed before, with no placeholder given, it loads a remote generic photo instead of the
 * local mipmap.
 */
fun ImageView.appScopeProfile(username: String, @DrawableRes placeHolder: Int = -1) {
    if (appScopeFailedUser.contains(username)) {
        Glide.with(this)
            .load(if (placeHolder == -1) "https://media.example/support/profile-photo.png" else placeHolder)
            .into(this)
        return
    }
    Glide.with(this)
        .load(Constant.PROFILE_IMG_URL + username + ".jpeg")
        .error(if (placeHolder == -1) R.mipmap.img_profile_placeholder else placeHolder)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                appScopeFailedUser.add(username)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }).into(this)
}

/**
 * Forwards to keyProfile with update set when any of the three flags is true. updateIfExist
 * defaults to true, so a default call always retries users who failed before. enableCache is not
 * forwarded and stays false.
 */
fun ImageView.profile(
    username: String,
    @DrawableRes placeHolder: Int = R.mipmap.img_profile_placeholder,
    forceUpdate: Boolean = false,
    updateIfExist: Boolean = true,
    deleteOrUpdate: Boolean = false
) {
    keyProfile(username, placeHolder, forceUpdate || deleteOrUpdate || updateIfExist)
}

/**
 * The bitmap is already in memory, so both caches are skipped.
 */
fun ImageView.load(bitmap: Bitmap) {
    Glide.with(context.applicationContext).load(bitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(this)
}

/**
 * Parses with the default locale and time zone and formats in the same zone. Unparsable text
 * throws ParseException, and a null parse result is formatted as the current time. For example,
 * "14:05" with "HH:mm" to "hh:mm a" gives "02:05 PM" in an English locale.
 */
@Throws(ParseException::class)
fun String.formatDate(inputFormat: String, outputFormat: String): String {
    val formatInput = SimpleDateFormat(inputFormat, Locale.getDefault())
    val formatOutput = SimpleDateFormat(outputFormat, Locale.getDefault())
    return formatOutput.format(formatInput.parse(this) ?: Date())
}

/**
 * Reads the input as UTC and formats in the device's zone. For example, "12:00" with "HH:mm" to
 * "HH:mm" gives "14:00" on a device two hours ahead of UTC.
 */
fun String.formatUTCDate(inputFormat: String, outputFormat: String): String {
    val formatInput = SimpleDateFormat(inputFormat, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val formatOutput = SimpleDateFormat(outputFormat, Locale.getDefault())
    return formatOutput.format(formatInput.parse(this) ?: Date())
}

/**
 * Keeps the last three comma-separated parts, trimmed and in their original order, padding with ""
 * at the front. "A, B, C, D" gives [B, C, D], and "X" gives ["", "", X].
 */
fun String.toLocationArray(): Array<String> {
    val address = split(",").reversed()
    return arrayOf(
        if (address.size > 2) address[2].trim() else "",
        if (address.size > 1) address[1].trim() else "",
        if (address.isNotEmpty()) address[0].trim() else ""
    )
}

/**
 * A path starting with "0" shows the generic remote photo uncached and hides the download button.
 * Otherwise a username starting with "http" is loaded as a URL, and any other username goes
 * through profile with forceUpdate. The dialog fills the screen and scales in from its centre over
 * 250ms.
 */
fun Fragment.showProfile(path: String, username: String) {
    if (context == null) return
    val dialog = Dialog(requireContext())
    val handler = Handler(Looper.getMainLooper())
    val binding = DialogProfileViewBinding.inflate(LayoutInflater.from(context))
    binding.back.setOnClickListener { dialog.dismiss() }
    if (path.startsWith("0"))
        binding.img.load("https://media.example/support/profile-photo.png", 0f, enableCache = false)
    else {
        if (!username.startsWith("http"))
            binding.img.profile(username, forceUpdate = true)
        else binding.img.load(username)
    }

    binding.download.visibility = if (path.startsWith("0")) View.GONE else View.VISIBLE
    binding.download.setOnClickListener {
        // Downloads the same source that was displayed: the username when it is a URL, otherwise
        // the built profile image URL.
        App.downloadFile(context, if (username.startsWith("http")) username else Constant.PROFILE_IMG_URL + username + ".jpeg", "jpeg")
    }
    dialog.setContentView(binding.root)
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)
    dialog.show()

    val show = ScaleAnimation(
        0f, 1f, 0f, 1f,
        Animation.RELATIVE_TO_SELF, .5f,
        Animation.RELATIVE_TO_SELF, .5f
    ).apply { duration = 250 }
    binding.root.startAnimation(show)
}

/**
 * Only the exact stored value "systemDefault" counts. A missing or unknown value is neither this
 * nor "light", so isLight returns false for it.
 */
fun isThemeSystemDefault() = Preference.preferenceInstance.readString("appTheme") == "systemDefault"
fun isLight(): Boolean {
    // Reads the night bit from the system Resources configuration. This gives the device setting,
    // not any AppCompat override, and it is consulted only in system-default mode.
    val currentNightMode = Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return if (isThemeSystemDefault()) {
        currentNightMode != Configuration.UI_MODE_NIGHT_YES
    } else {
        Preference.preferenceInstance.readString("appTheme") == "light"
    }
}

/**
 * Picks the light or dark sensitive-content drawable from isLight(), re-evaluated on every call.
 */
fun getSensitiveContentRes() = if (isLight()) R.drawable.ic_sensitive_content_light else R.drawable.ic_sensitive_content_dark
/**
 * The getter would compile to getSensitiveContentRes(), the same JVM name as the function above,
 * so the JvmName keeps the two apart.
 */
val sensitiveContentRes @JvmName("sensitiveContentResOf") get() = getSensitiveContentRes()

/**
 * Full-screen viewer on a black window. Flagged content shows the sensitive-content drawable, and
 * its download button only shows a snackbar; unflagged content loads the path and downloads it as
 * JPEG.
 */
fun Context.showImage(path: String, flagged: Boolean) {
    val dialog = Dialog(this)

    val binding = DialogProfileViewBinding.inflate(LayoutInflater.from(this))
    binding.back.setOnClickListener { dialog.dismiss() }
    binding.download.setOnClickListener {
        if (flagged) showSnackBar("You can't save blocked content.")
        else App.downloadFile(this, path, "jpeg")
    }
    if (flagged)
        binding.img.setImageResource(getSensitiveContentRes())
    else binding.img.load(path)

    dialog.setContentView(binding.root)
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    dialog.window?.setBackgroundDrawableResource(R.color.black)
    dialog.show()

    val show = ScaleAnimation(
        0f, 1f, 0f, 1f,
        Animation.RELATIVE_TO_SELF, .5f,
        Animation.RELATIVE_TO_SELF, .5f
    ).apply { duration = 250 }
    binding.root.startAnimation(show)
}

fun Context.showImages(mediaFiles: List<MediaFile>) {
    // Pairs each file's content with whether flagged equals 1. The same list feeds the pager and
    // the downloader, so their indices line up.
    val paths = mediaFiles.map { it.content to (it.flagged == 1) }.toMutableList()
    val dialog = Dialog(this)
    val handler = Handler(Looper.getMainLooper())

    val binding = DialogMediaViewBinding.inflate(LayoutInflater.from(this))
    binding.back.setOnClickListener { dialog.dismiss() }
    binding.download.setOnClickListener {

        // Downloads run on a new thread. Each UI change is posted back to the main looper, because
        // views may only be touched on the main thread.
        Thread {
            handler.post {
                binding.download.isEnabled = false
                binding.progress.visibility = View.VISIBLE
            }
            try {
                // Flagged items are skipped with a snackbar. Every other item is fetched, decoded,
                // and saved as quality-100 JPEG in the public Pictures folder. The first exception
                // stops the remaining items and re-enables the button.
                paths.forEachIndexed { index, it ->
                    if (it.second) {
                        handler.post {
                            showSnackBar("You can't save blocked content. Skipping...")
                            // The button comes back only after the last index is handled. With 3
                            // items, that happens after index 2.
                            if (index + 1 == paths.size) {
                                binding.download.isEnabled = true
                                binding.progress.visibility = View.GONE
                                showSnackBar("You saved all the non-flagged Media!")
                            }
                        }
                    } else {
                        val folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
                        // Each name carries the current epoch milliseconds, so files saved in the
                        // same millisecond would share a name.
                        val outputFile = File(folderPath + "/IMG " + System.currentTimeMillis() + ".jpeg")
                        val url = URL(it.first)
                        val bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream())
                        val fileOutputStream = FileOutputStream(outputFile)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                        fileOutputStream.close()

                        handler.post {
                            if (index + 1 == paths.size) {
                                binding.download.isEnabled = true
                                binding.progress.visibility = View.GONE
                                showSnackBar("You saved all the non-flagged Media!")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                handler.post {
                    binding.download.isEnabled = true
                    binding.progress.visibility = View.GONE
                }
            }
        }.start()


    }

    binding.media.adapter = MediaPagerAdapter(this, paths)
    // Keeps up to six pages on each side of the current one created.
    binding.media.offscreenPageLimit = 6


    dialog.setContentView(binding.root)
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    dialog.window?.setBackgroundDrawableResource(R.color.black)
    dialog.show()

    val show = ScaleAnimation(
        0f, 1f, 0f, 1f,
        Animation.RELATIVE_TO_SELF, .5f,
        Animation.RELATIVE_TO_SELF, .5f
    ).apply { duration = 250 }
    binding.root.startAnimation(show)
}

/**
 * Joins the non-blank parts of toLocationArray with ", ". "A, , C" gives the array [A, "", C] and
 * the string "A, C".
 */
fun String.toLocationString(): String {
    val address = toLocationArray()
    var text = ""
    if (address.isNotEmpty() && address[0].isNotBlank()) text = "$text${address[0].trim()}"
    if (address.size > 1 && address[1].isNotBlank()) text = "$text${if (text.isNotEmpty()) ", " else ""}${address[1].trim()}"
    if (address.size > 2 && address[2].isNotBlank()) text = "$text${if (text.isNotEmpty()) ", " else ""}${address[2].trim()}"
    return text
}

/**
 * Returns System.currentTimeMillis, the epoch time in milliseconds.
 */
fun currentSeconds(): Long = System.currentTimeMillis()

/**
 * Builds a UTC timestamp in the pattern yyyyMMdd_HHmmss, which is 15 characters. Two calls within
 * the same second return the same name.
 */
fun fileName(): String =
    SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }.format(Date())

/**
 * Converts dp to px by scaling with densityDpi over the 160 dpi baseline. 10dp at 480 dpi gives
 * 30px.
 */
fun Context.toPx(dp: Float) = dp * this.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT

/**
 * Schedules the daily "action_notify_user" broadcast with an exact RTC_WAKEUP alarm. Both branches
 * build the same PendingIntent with request code 0, so each schedule replaces the previous one. On
 * API 31 and later, it returns silently when exact alarms are not permitted.
 */
fun setExact(ctx: Context, check: Boolean = false, limit: Boolean = false) {
    val intent = Intent(ctx, ABroadcastReceiver::class.java)
    intent.action = "action_notify_user"

    // limit mode stores "n123" as true and targets 19:00 today. If 19:00 has already passed, the
    // time is in the past and the alarm fires at once.
    if (limit) {
        Preference.preferenceInstance.writeBoolean("n123", true)

        val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) return

        val alarmIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val tempCal1 = Calendar.getInstance()
        tempCal1[Calendar.SECOND] = 0
        tempCal1[Calendar.MINUTE] = 0
        tempCal1[Calendar.MILLISECOND] = 0
        tempCal1[Calendar.HOUR_OF_DAY] = 19
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, tempCal1.timeInMillis, alarmIntent)
        return
    }

    // With check false it always reschedules. With check true it reschedules only when no matching
    // PendingIntent exists, because FLAG_NO_CREATE returns null in that case.
    if (!Preference.preferenceInstance.readBoolean("exact") && currentSeconds() <= 0L || !check ||
        PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) == null
    ) {
        Preference.preferenceInstance.writeBoolean("exact", true)
        Preference.preferenceInstance.writeBoolean("n123", false)

        val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val tempCal = Calendar.getInstance()

        val tempCal1 = Calendar.getInstance()
        tempCal1[Calendar.SECOND] = 0
        tempCal1[Calendar.MINUTE] = 0
        tempCal1[Calendar.MILLISECOND] = 0
        tempCal1[Calendar.HOUR_OF_DAY] = 14
        // At 16:00, tomorrow's 14:00 is 22 hours away, which is under 86,400,000 ms, so tomorrow
        // is chosen. At 10:00 it is 28 hours away, so today's 14:00 is used.
        val tempCal2 = Calendar.getInstance()
        tempCal2[Calendar.SECOND] = tempCal1[Calendar.SECOND]
        tempCal2[Calendar.MINUTE] = tempCal1[Calendar.MINUTE]
        tempCal2[Calendar.HOUR_OF_DAY] = tempCal1[Calendar.HOUR_OF_DAY]
        tempCal2[Calendar.MILLISECOND] = tempCal1[Calendar.MILLISECOND]
        // Calendar is lenient, so adding one to the last day of a month rolls into the next month.
        tempCal2[Calendar.DAY_OF_MONTH] = tempCal1[Calendar.DAY_OF_MONTH] + 1
        // Today at 14:00, or tomorrow at 14:00 once today's time has passed
        val finalCal = if ((tempCal2.timeInMillis - tempCal.timeInMillis) < 86400000) tempCal2 else tempCal1

        Log.i("423u5-A", "***\nCAL  > ${tempCal.time}\nCAL1 > ${tempCal1.time}\nCAL2 > ${tempCal2.time}\nCAL3 > ${finalCal.time}")
        Log.i(
            "423u5-A", "***\nDIFF > ${tempCal2.timeInMillis - tempCal.timeInMillis} || ${
                tempCal2.timeInMillis - tempCal.timeInMillis < 86400000
            }"
        )

        if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) return
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, finalCal.timeInMillis, alarmIntent)
    }
}

/**
 * Uses displayMetrics, so the user's font scale applies. 14sp at density 3 and font scale 1 gives
 * 42px.
 */
fun spToPx(ctx: Context, sp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ctx.resources.displayMetrics)

fun makeValidUrl(url: String): String {
    var modifiedUrl = url.trim()
    if (!modifiedUrl.startsWith("http://") && !modifiedUrl.startsWith("https://")) {
        modifiedUrl = "http://$modifiedUrl"
    }
    return modifiedUrl
}


/**
 * \S+ is greedy, so punctuation right after a scheme URL stays in the match. The TLD list is
 * matched case-sensitively, so bare domains in upper case are not found.
 */
fun extractUrls(text: String): List<String> {
    // Full URLs with a scheme, or bare domain names ending in a common TLD
    val urlPattern =
        "\\b(?:https?|ftp)://\\S+|\\b(?:www\\.)?\\S+\\.(?:com|org|net|gov|edu|mil|co|io|app|dev|design)\\b"
    return Regex(urlPattern).findAll(text).map(MatchResult::value).toList()
}

/**
 * Same as Fragment.showTooltip, plus transparentTarget so the target view shows through the
 * highlight circle.
 */
fun Fragment.showTooltipRecycler(
    target: View,
    title: Int,
    desc: Int,
    tooltipListener: TooltipListener
) {
    if (context == null) return
    TapTargetView.showFor(
        activity,
        TapTarget.forView(target, getString(title), getString(desc))
            .tintTarget(false)
            .outerCircleColor(R.color.primaryDark)
            .transparentTarget(true)
            .descriptionTextColor(R.color.white)
            .targetCircleColor(R.color.white),
        TooltipListenerImpl(target, tooltipListener)
    )
}


/**
 * Disclosure dialog listing one contacts permission. Agree passes only when the footer checkbox is
 * ticked, otherwise a message is shown. Agree and Decline each pass their own button to the
 * listener so the caller can tell them apart. The close icon only dismisses.
 */
fun Fragment.prominentDisclosureDialog(ctx: Context, listener: View.OnClickListener) {
    val list = mutableListOf(
        RequiredPermissions(
            "Access Your Contacts",
            "We will only use your contacts to allow you to invite people to the app and will not use them for any other reason. Your privacy is important to us."
        )
    )
    val binding = DialogProminentDisclosureBinding.inflate(layoutInflater)
    val dialog = Dialog(ctx)
    binding.rvPermissions.adapter = PermissionsAdapter(ctx,layoutInflater,list)
    binding.agree.setOnClickListener {
        if (binding.cbFooter.isChecked) {
            listener.onClick(binding.agree)
            dialog.dismiss()
        } else showMessage("Please accept T&C and Privacy Policy")
    }
    binding.decline.setOnClickListener {
        listener.onClick(binding.decline)
        dialog.dismiss()
    }
    binding.ivCancel.setOnClickListener { dialog.dismiss() }
    val termsAndConditionsText: Spannable = SpannableString(getString(R.string.terms_of_service))
    termsAndConditionsText.setSpan(
        object : ClickableSpan() {
            // Opens the terms page in a FragWebView with "url" and "title" arguments. ctx must be
            // an ActHome, or the cast throws when the link is tapped.
            override fun onClick(widget: View) {
                (ctx as ActHome).navigateTo(
                    FragWebView().apply {
                        arguments = Bundle().apply {
                            putString("url", "https://site.example/terms/")
                            putString("title", this@prominentDisclosureDialog.getString(R.string.terms_of_service))
                        }
                    }, true
                )
                dialog.dismiss()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        },
        0,
        termsAndConditionsText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    binding.footer.movementMethod = LinkMovementMethod.getInstance()
    // The footer text from the layout is kept. The two linked phrases and the joining word are
    // appended after it.
    binding.footer.append(termsAndConditionsText)
    binding.footer.append(" " + getString(R.string.and) + " ")

    val privacyPolicyText: Spannable = SpannableString(getString(R.string.privacy_policy))
    privacyPolicyText.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                (ctx as ActHome).navigateTo(
                    FragWebView().apply {
                        arguments = Bundle().apply {
                            putString("url", "https://site.example/privacy")
                            putString("title", this@prominentDisclosureDialog.getString(R.string.privacy_policy))
                        }
                    }, true
                )
                dialog.dismiss()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        },
        0,
        privacyPolicyText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    binding.footer.movementMethod = LinkMovementMethod.getInstance()
    binding.footer.append(privacyPolicyText)
    dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
    dialog.setContentView(binding.root)
    dialog.window?.setLayout((ctx.width() * .9f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    dialog.show()
}

/**
 * Masks phone-like numbers by keeping the last four digits and starring the rest. The separator
 * between digit groups may be a space, hyphen, dot or asterisk, at most one at each gap. "123 456
 * 7890" becomes "******7890".
 */
fun maskPhoneNumber(input: String): String {
    val regex1 = Regex("\\b\\d{3}[\\s\\-\\.*]?\\d{3}[\\s\\-\\.*]?\\d{4}\\b")
    val regex2 = Regex("\\b\\d{2}[\\s\\-\\.*]?\\d{4}[\\s\\-\\.*]?\\d{4}\\b")
    val regex3 =
        Regex("\\b\\d{2}[\\s\\-\\.*]?\\b\\d{2}[\\s\\-\\.*]?\\b\\d{2}[\\s\\-\\.*]?\\d{2}[\\s\\-\\.*]?\\d{2}\\b")
    val regex4 = Regex(
        "\\b\\d{1}[\\s\\-\\.*]?\\b\\d{1}[\\s\\-\\.*]?\\b\\d{1}[\\s\\-\\.*]?\\b\\d{1}[\\s\\-\\.*]?\\b" +
                "\\d{1}[\\s\\-\\.*]?\\b\\d{1}[\\s\\-\\.*]?\\b\\d{1}[\\s\\-\\.*]?\\b\\d{1}[\\s\\-\\.*]?" +
                "\\d{1}[\\s\\-\\.*]?\\d{1}\\b"
    )

    var result = regex1.replace(input) { matchResult ->
        val phoneDigits = matchResult.value.filter { it.isDigit() }
        when (phoneDigits.length ) {
            7 -> {
                "*".repeat(phoneDigits.length - 4) + phoneDigits.takeLast(4)
            }
            10 -> {
                "*".repeat(phoneDigits.length - 4) + phoneDigits.takeLast(4)
            }
            else -> {
                phoneDigits
            }
        }
    }
    // Each later pattern runs only when every earlier one left the text unchanged. A text with
    // numbers in two formats therefore has only the earlier format masked.
    if (result == input) result = regex2.replace(input) { matchResult ->
        val phoneDigits = matchResult.value.filter { it.isDigit() }
        when (phoneDigits.length ) {
            7 -> {
                "*".repeat(phoneDigits.length - 4) + phoneDigits.takeLast(4)
            }
            10 -> {
                "*".repeat(phoneDigits.length - 4) + phoneDigits.takeLast(4)
            }
            else -> {
                phoneDigits
            }
        }
    }
    if (result == input) result = regex3.replace(input) { matchResult ->
        val phoneDigits = matchResult.value.filter { it.isDigit() }
        when (phoneDigits.length ) {
            7 -> {
                "*".repeat(phoneDigits.length - 4) + phoneDigits.takeLast(4)
            }
            10 -> {
                "*".repeat(phoneDigits.length - 4) + phoneDigits.takeLast(4)
            }
            else -> {
                phoneDigits
            }
        }
    }
    if (result == input) result = regex4.replace(input) { matchResult ->
        val phoneDigits = matchResult.value.filter { it.isDigit() }
        when (phoneDigits.length ) {
            7 -> {
                "*".repeat(phoneDigits.length - 4) + phoneDigits.takeLast(4)
            }
            10 -> {
                "*".repeat(phoneDigits.length - 4) + phoneDigits.takeLast(4)
            }
            else -> {
                phoneDigits
            }
        }
    }
    return result
}

/**
 * Masks phone numbers first. It then replaces each word from App.words, case-insensitively and
 * only as a whole word, with asterisks of the word's length, so "Bad day" with "bad" becomes "***
 * day". Each listed word found is reported through App.addBadWords.
 */
fun convertOffendString(text: String): String {
    var result = maskPhoneNumber(text)
    for (word in App.words) {
        val matcher = Pattern.compile("\\b$word\\b", Pattern.CASE_INSENSITIVE).matcher(result)
        if (matcher.find())
            (App.appContext as App).addBadWords(word)
        result = matcher.replaceAll("*".repeat(word.length))
    }
    return result
}

/**
 * Calls convertOffendString only for its reporting side effect. The verdict comes from App.regex
 * run on the lowercased original text, not on the masked result.
 */
fun isOffendWord(text: String): Boolean {
    convertOffendString(text)
    val pattern: Pattern = Pattern.compile(App.regex, Pattern.CASE_INSENSITIVE)
    val lowercase: String = text.lowercase()
    return pattern.matcher(lowercase).find()
}

/**
 * Loads the URL into a Fresco drawee. It shows a circular progress drawable, stretches with
 * FIT_XY, renders progressively and auto-plays animation. Only the final image callback acts;
 * failures and intermediate events are ignored.
 */
fun GPHMediaView.loadGif(mediaUrl: String) {
    val hierarchy = GenericDraweeHierarchyBuilder(this.resources)
        .setProgressBarImage(LoadingDrawable(LoadingDrawable.Shape.Circle))
        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
        .build()
    val imagePipeline = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mediaUrl))
        .setProgressiveRenderingEnabled(true)
        .build()
    val listener = object : ControllerListener<ImageInfo> {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            imageInfo?.let {
                updateViewSize(it)
            }
        }

        override fun onFailure(id: String?, throwable: Throwable?) {
        }

        override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
        }

        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
        }

        override fun onRelease(id: String?) {
        }

        override fun onSubmit(id: String?, callerContext: Any?) {
        }
    }
    val dImageTrace = Fresco.newDraweeControllerBuilder()
        .setControllerListener(listener)
        .setImageRequest(imagePipeline)
        .setAutoPlayAnimations(true)
        .build()

    this.hierarchy = hierarchy
    controller = dImageTrace
}

/**
 * Sets a 10-pixel corner radius and requests a new layout pass once the final image is set.
 */
private fun GPHMediaView.updateViewSize(imageInfo: ImageInfo) {
    cornerRadius = 10f
    requestLayout()
}

/**
 * API 33 and later use the typed getSerializable overload. Older versions cast the untyped result
 * and give null on a missing key or a type mismatch.
 */
inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) getSerializable(
        key,
        T::class.java
    ) else getSerializable(key) as? T

// The callers also use these extensions in the static form, receiver first.
@JvmName("showSnackBarOf") fun showSnackBar(act: Activity, msg: String, iconRes: Int? = null, listener: ClickListener? = null) = act.showSnackBar(msg, iconRes, listener)
@JvmName("showSnackBarOf") fun showSnackBar(ctx: Context, msg: String, iconRes: Int? = null) = ctx.showSnackBar(msg, iconRes)
@JvmName("showSnackBarOf") fun showSnackBar(frag: Fragment?, msg: String, iconRes: Int? = null) = frag.showSnackBar(msg, iconRes)
@JvmName("toPxOf") fun toPx(ctx: Context, dp: Float) = ctx.toPx(dp)
@JvmName("netNotConnectedOf") fun netNotConnected(act: Activity) = act.netNotConnected()
@JvmName("netNotConnectedOf") fun netNotConnected(frag: Fragment?) = frag.netNotConnected()
@JvmName("netConnectedOf") fun netConnected(act: Activity) = act.netConnected()
@JvmName("netConnectedOf") fun netConnected(frag: Fragment?) = frag.netConnected()
@JvmName("showMessageOf") fun showMessage(act: Activity, msg: String, narrowPadding: Boolean = false, expanded: Boolean = false, listener: ClickListener? = null) = act.showMessage(msg, narrowPadding, expanded, listener)
@JvmName("showMessageOf") fun showMessage(frag: Fragment, msg: String, narrowPadding: Boolean = false, expanded: Boolean = false, btnText: String = "", listener: ClickListener? = null) = frag.showMessage(msg, narrowPadding, expanded, btnText, listener)
@JvmName("checkThemeOf") fun checkTheme(act: Activity, tag: String?, delegate: AppCompatDelegate) = act.checkTheme(tag, delegate)
@JvmName("showLoaderOf") fun showLoader(act: Activity) = act.showLoader()
@JvmName("showLoaderOf") fun showLoader(frag: Fragment?, cancelable: Boolean = false) = frag.showLoader(cancelable)
@JvmName("widthOf") fun width(ctx: Context) = ctx.width()
@JvmName("heightOf") fun height(ctx: Context) = ctx.height()
@JvmName("logoutOf") fun logout(ctx: Context) = ctx.logout()
@JvmName("showTooltipOf") fun showTooltip(frag: Fragment, target: View, title: Int, desc: Int, tooltipListener: TooltipListener) = frag.showTooltip(target, title, desc, tooltipListener)
/**
 * Keeps the Activity extension's order, positive label before negative, unlike the Context and
 * Fragment wrappers.
 */
@JvmName("showOptionDialogOf") fun showOptionDialog(act: Activity, title: String, desc: String, positiveStr: String = "", negativeStr: String = "", listener: ItemSelectListener) = act.showOptionDialog(title, desc, positiveStr, negativeStr, listener)
@JvmName("showOptionDialogOf") fun showOptionDialog(ctx: Context, title: String, desc: String, negativeStr: String, positiveStr: String, expanded: Boolean = false, listener: ItemSelectListener) = ctx.showOptionDialog(title, desc, negativeStr, positiveStr, expanded, listener)
@JvmName("showOptionMessageOf") fun showOptionMessage(frag: Fragment, msg: String, rightButton: String = "Cancel", leftButton: String = "Okay", listener: ClickListener? = null) = frag.showOptionMessage(msg, rightButton, leftButton, listener)
@JvmName("keyProfileOf") fun keyProfile(iv: ImageView, username: String, @DrawableRes placeHolder: Int = -1, update: Boolean = false, enableCache: Boolean = false) = iv.keyProfile(username, placeHolder, update, enableCache)
@JvmName("loadOf") fun load(iv: ImageView, url: String?, loaderRadius: Float = 25f, enableCache: Boolean = true) = iv.load(url, loaderRadius, enableCache)
@JvmName("loadOf") fun load(iv: ImageView, bitmap: Bitmap) = iv.load(bitmap)
/**
 * The extension and the top-level isOffendWord(String) would compile to the same JVM signature, so
 * the JvmName is needed for both to exist.
 */
@JvmName("isOffendWordOf") fun String.isOffendWord() = isOffendWord(this)

fun View.gone() {
    visibility = View.GONE
}
@JvmName("showOptionDialogOf") fun showOptionDialog(frag: Fragment, title: String, desc: String, negativeStr: String, positiveStr: String, expanded: Boolean = false, listener: ItemSelectListener) = frag.showOptionDialog(title, desc, negativeStr, positiveStr, expanded, listener)
@JvmName("showEarnCoinOf") fun showEarnCoin(frag: Fragment, coin: String, listener: CompleteListener? = null) = frag.showEarnCoin(coin, listener)
@JvmName("makeValidUrlOf") fun String.makeValidUrl() = makeValidUrl(this)
/**
 * Sets CENTER_CROP only when asked. false leaves the view's current scale type unchanged, then
 * loads with the default spinner and caching.
 */
fun ImageView.load(url: String?, centerCrop: Boolean) { if (centerCrop) scaleType = ImageView.ScaleType.CENTER_CROP; load(url) }
fun View.show() {
    visibility = View.VISIBLE
}
@JvmName("extractUrlsOf") fun String.extractUrls() = extractUrls(this)
