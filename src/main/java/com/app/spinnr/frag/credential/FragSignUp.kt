/*
 * Runs a sign-up screen that validates username, email and password input and then takes the
 * entries through a fixed chain: signup checks the network, checkEmailAvailabilitiesOnFirebase
 * checks that no sign-in methods exist for the email, checkUserAvailibityWithUsername checks that
 * the backend holds no profile for the username, signUpFirebase creates the Firebase account, and
 * createUser posts the profile before opening a verification screen. Each step starts the next
 * from its async callback, and all of them share the single loader field. The entered email,
 * username and guid are handed to createUser through Preference keys rather than through
 * parameters. When the user_update_profile flag is set, setup replays only the profile post.
 */
package com.app.spinnr.frag.credential

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActCredential
import com.app.spinnr.databinding.FragSignUpBinding
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.uniqueDeviceId
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A fragment that builds its view once and reuses that same binding each time it is shown again.
 */
class FragSignUp : Fragment() {

    private lateinit var ctx : Context
    private lateinit var binding : FragSignUpBinding

    /**
     * Keeps a fragment coming back from the back stack from inflating a new binding and running
     * setup again, which would add every listener twice and append the link texts twice.
     */
    private var loaded : Boolean = false
    private var loader: Loader? = null
    private lateinit var auth: FirebaseAuth

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Written before the loaded check, so the step is recorded each time the view is created,
        // including when the cached binding is reused.
        Preference.preferenceInstance.writeInt("credential_step", 2)
        auth = Firebase.auth

        if(loaded)
            return binding.root

        loaded = true
        ctx = requireContext()
        binding = FragSignUpBinding.inflate(inflater, container, false)

        setup()

        return binding.root
    }

    private fun setup() {

        binding.back.setOnClickListener {
            (ctx as ActCredential).backPress()
        }

        // If the inserted text holds any whitespace, returning "" drops the whole insertion, so
        // pasting "ab c" adds nothing, while null keeps the text as typed; the length filter caps
        // the username at 18 characters.
        binding.username.filters = arrayOf<InputFilter>(object : InputFilter {
            // Drops whitespace typed into the username
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                if (source == null) return null
                for (i in start until end) {
                    if (Character.isWhitespace(source[i])) return ""
                }
                return null
            }
        }, InputFilter.LengthFilter(18))

        binding.passwordVisibility.setOnClickListener {

            // True while the text is masked, so a click shows the text and swaps the icon, and a
            // second click masks it again.
            val hidden = binding.password.transformationMethod is PasswordTransformationMethod

            binding.passwordVisibility.setImageResource(if(hidden) R.mipmap.img_pass_hide else R.mipmap.img_pass_show)
            binding.password.transformationMethod = if(hidden) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            // Changing the transformation method resets the cursor, so it is moved back to the end
            // of the text.
            binding.password.setSelection(binding.password.length())
        }

        binding.confirmPasswordVisibility.setOnClickListener {

            val hidden = binding.confirmPassword.transformationMethod is PasswordTransformationMethod

            binding.confirmPasswordVisibility.setImageResource(if(hidden) R.mipmap.img_pass_hide else R.mipmap.img_pass_show)
            binding.confirmPassword.transformationMethod = if(hidden) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            binding.confirmPassword.setSelection(binding.confirmPassword.length())
        }



        binding.signUp.setOnClickListener {

            // The flag marks that an eligibility result is stored; a blank signup_eligible string
            // allows sign-up, and any other value is shown as the blocking message.
            if(Preference.preferenceInstance.readBoolean("signup_eligible_")){

                val str = Preference.preferenceInstance.readString("signup_eligible")

                (ctx as ActCredential).checkSignUpEligibility()

                // The check above is started again but not awaited, so this decision uses the
                // result that was already stored.
                if(str.isBlank()) signUp()
                else showMessage(str)
            }
            else{
                (ctx as ActCredential).checkSignUpEligibility {

                    // When no result is stored yet, the click is replayed once the check calls
                    // back, so the stored result is read on that pass.
                    binding.signUp.performClick()
                }
            }

        }

        updateViews()

        // A profile post left pending by an earlier run is retried with fromFirebase false, so a
        // success leads to FragOtp.
        if(Preference.preferenceInstance.readBoolean("user_update_profile")) createUser(false)

    }

    private fun updateViews() {

        // The leading space separates the link from the text that signIn already holds, since the
        // link is appended to it.
        var str = SpannableString(" "+getString(R.string.log_in))
        str.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {

                // A back argument of true means this screen was opened from sign-in, so the link
                // pops back to it rather than stacking another sign-in screen.
                val back = if (arguments == null) false
                else requireArguments().getBoolean("back")

                if(back) (ctx as ActCredential).backPress()
                else {
                    val f: Fragment = FragSignIn()
                    val b = Bundle()
                    // Tells the new sign-in screen to pop back here, which keeps the two screens
                    // from stacking on each other without end.
                    b.putBoolean("back", true)
                    f.arguments = b
                    (ctx as ActCredential).navigateTo(f, true)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Only the color is set, so the span draws without the default link underline.
                ds.color = ContextCompat.getColor(ctx, R.color.chat_list_title)
            }

        }, 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without this movement method the clickable spans would draw but never receive taps.
        binding.signIn.movementMethod = LinkMovementMethod.getInstance()
        binding.signIn.append(str)

        str = SpannableString(getString(R.string.terms_of_service))
        str.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {

                val f: Fragment = com.app.spinnr.frag.FragWebView()
                val b = Bundle()
                b.putString("url", "https://signup-app.example/terms/")
                b.putString("title", getString(R.string.terms_of_service))
                f.arguments = b
                (ctx as ActCredential).navigateTo(f, true)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.chat_list_title)
            }

        }, 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(str)
        // Plain text between the two links, so only the two policy names respond to taps.
        binding.footer.append(" "+ getString(R.string.and) + " ")

        str = SpannableString(getString(R.string.privacy_policy))
        str.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {

                val f: Fragment = com.app.spinnr.frag.FragWebView()
                val b = Bundle()
                b.putString("url", "https://signup-app.example/privacy")
                b.putString("title", getString(R.string.privacy_policy))
                f.arguments = b
                (ctx as ActCredential).navigateTo(f, true)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.chat_list_title)
            }

        }, 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(str)
    }


    private fun signUp() {

        // Removes spaces that reached the field by a route other than typing, and the cursor is
        // then placed at the end of the cleaned text.
        binding.username.setText(binding.username.text.toString().replace(" ", ""))
        binding.username.setSelection(binding.username.text.length)

        // The checks run in order and only the first failure is shown: an empty username, its
        // format, an empty or malformed email, an empty or weak password, then a missing or
        // mismatched confirmation.
        if (binding.username.text.toString().trim().isBlank()) {
            showMessage(getString(R.string.please_enter_username))

        } else if (!validUsername(binding.username.text)) {
            showMessage(getString(R.string.username_validation))

        } else if (binding.email.text.toString().trim().isBlank()) {
            showMessage(getString(R.string.please_enter_email))

        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(binding.email.text.toString().trim())
                .matches()
        ) {
            showMessage(getString(R.string.please_enter_valid_email))

        } else if (binding.password.text.isEmpty()) {
            showMessage(getString(R.string.please_enter_password))

        } else if (!validPassword(binding.password.text)) {
            showMessage(getString(R.string.password_validation))

        } else if (binding.confirmPassword.text.isEmpty()) {
            showMessage(getString(R.string.con_password_validation))

        } else if (binding.password.text.toString() != binding.confirmPassword.text.toString()) {
            showMessage(getString(R.string.password_confirm_validation))

        } else {


            // A substring match that ignores case, so a listed word anywhere inside the username
            // blocks sign-up, and the return stops before the confirmation dialog opens.
            for (word in App.badWords) {
                if (binding.username.text.contains(word, ignoreCase = true)) {

                    showOptionDialog(
                        "Word Not Allowed",
                        "You used a word that is not allowed on our app. Please try another username.",
                        "Cancel", "Try Again") {}

                    return
                }
            }

            // Shows the trimmed email for the user to confirm, and only the option at position 1
            // starts the network chain.
            showOptionDialog(getString(R.string.confirm_your_email) +"\n"+binding.email.text.trim(),
                getString(R.string.confirm_your_email_desc)){ pos ->
                if(pos == 1) {

                    signup()
                }
            }
        }


    }

    /**
     * Each lookahead scans the whole text from the start, so the password needs at least one
     * digit, one lowercase and one uppercase letter plus six or more characters; "Abc123" passes,
     * while "abc123" fails because it has no uppercase letter.
     */
    private fun validPassword(etPassword: Editable): Boolean {
        val passwordPattern = "(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])"
        val passwordMatcher = Regex(passwordPattern)
        return passwordMatcher.find(etPassword) != null && etPassword.length > 5
    }

    /**
     * The anchors make the whole text match, so only lowercase letters and digits are allowed,
     * with five to eighteen characters counting the input filter; "john5" passes, while "John5"
     * and "john" fail.
     */
    private fun validUsername(etUsername: Editable): Boolean {
        val usernamePattern = "^[a-z0-9]+$"
        val usernameMatcher = Regex(usernamePattern)
        return usernameMatcher.find(etUsername) != null && etUsername.length > 4
    }


    private fun checkEmailAvailabilitiesOnFirebase() {

        // This loader is stored in the shared field, so the later steps can close it through that
        // same field.
        loader = showLoader()
        Log.e("this ", "comes")
        auth.fetchSignInMethodsForEmail(binding.email.text.toString().trim())
            .addOnCompleteListener { task ->
                loader?.dismiss()
                if (task.isSuccessful) {
                    // An empty list of sign-in methods means no Firebase account uses this email,
                    // and a null list counts as an existing account; if the task fails, the loader
                    // simply closes.
                    val isNewUser = task.result.signInMethods?.isEmpty() == true

                    if (isNewUser) {
                        checkUserAvailibityWithUsername(binding.username.text.toString().trim())
                    } else {
                        showMessage(getString(R.string.email_already_exist))
                    }
                }
            }
    }

    private fun signUpFirebase() {

        // The email serves as the Firebase login name.
        val username = binding.email.text.toString().trim()

        auth.createUserWithEmailAndPassword(username, binding.password.text.toString())
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    val user = auth.currentUser

                    var guid = ""
                    val uid = user?.uid
                    if (uid != null) {
                        // Splits the Firebase uid into groups of six characters joined by dashes,
                        // so a 14-character uid "ABCDEFGHIJKLMN" becomes "ABCDEF-GHIJKL-MN".
                        for (u in uid.chunked(6)) {
                            guid += if (guid.isEmpty()) u else "-$u"
                        }
                    }
                    Log.e("here comes", guid)
                    Preference.preferenceInstance.writeString("sign_up_email", binding.email.text.toString().trim())
                    Preference.preferenceInstance.writeString("sign_up_username", binding.username.text.toString().trim())
                    Preference.preferenceInstance.writeString("sign_up_guid", guid)

                    // Sends true, which routes a successful post to FragVerificationMail.
                    createUser(true)

                }
                else {
                    showMessage(it.exception?.message ?: getString(R.string.something_went_wrong))
                }
            }
    }

    private fun checkUserAvailibityWithUsername(username: String) {

        val call : Call<ResponseListBean<ProfileStatusModel>> = ApiClient.client.getProfile(username)
        call.enqueue(object :Callback<ResponseListBean<ProfileStatusModel>>{
            override fun onResponse(
                call: Call<ResponseListBean<ProfileStatusModel>>,
                response: Response<ResponseListBean<ProfileStatusModel>>
            ) {

                if(response.isSuccessful){
                    val resp = response.body()

                    if (resp != null) {
                        // A response with code 0 and data means a profile already uses this
                        // username; any other body, such as an empty list, lets sign-up go on to
                        // Firebase.
                        if(resp.code == 0 && resp.data.isNotEmpty()){
                            showMessage(getString(R.string.username_already_exist))
                        } else{
                            loader?.dismiss()
                            signUpFirebase()
                        }
                    }
                }else{
                    loader?.dismiss()
                    showMessage(getString(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileStatusModel>>, t: Throwable) {

                loader?.dismiss()
                showMessage(t.message.toString())
            }

        })
    }

    private fun signup() {

        // Tested before the loader opens, so an offline device gets only a message.
        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
        } else {
            checkEmailAvailabilitiesOnFirebase()
        }
    }

    private fun onSignupResult(res: Boolean, msg: String) {

        loader?.dismiss()
        if (res) {
            Preference.preferenceInstance.writeString("sign_up_email", binding.email.text.toString().trim())
            Preference.preferenceInstance.writeString("sign_up_username", binding.username.text.toString().trim())
            Preference.preferenceInstance.writeString("sign_up_guid", msg)

            Preference.preferenceInstance.writeBoolean("user_update_profile", true)

            (ctx as ActCredential).callAppEvent("User sign up")
            createUser(false)
        } else {
            showMessage(msg, true, true)
        }
    }

    private fun createUser(fromFirebase: Boolean) {

        // Reads every identity field from Preference rather than from the inputs, so a retry from
        // setup works after the form has been cleared or the app restarted.
        loader = showLoader()

        val additionalParam: MutableMap<String, String> = LinkedHashMap()
        additionalParam["authorized"] = "A"
        additionalParam["email"] = Preference.preferenceInstance.readString("sign_up_email")
        additionalParam["guid"] = Preference.preferenceInstance.readString("sign_up_guid")
        additionalParam["username"] = Preference.preferenceInstance.readString("sign_up_username")
        additionalParam["status"] = "a"
        additionalParam["updateby"] = "self"
        additionalParam["usertype"] = "M"
        additionalParam["devicetype"] = "A"
        additionalParam["device_identifier"] = uniqueDeviceId()

        val call : Call<ResponseBean<ProfileModel>> = ApiClient.client.updateProfile(additionalParam)
        call.enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>,
                response: Response<ResponseBean<ProfileModel>>
            ) {

                (ctx as ActCredential).checkSignUpEligibility()

                loader?.dismiss()

                val bean = response.body()

                if (bean != null && bean.code==0) {
                    // Cleared only when the server returns code 0, so after any failure the flag
                    // stays set and the next setup sends the post again.
                    Preference.preferenceInstance.writeBoolean("user_update_profile", false)

                    if(fromFirebase) (ctx as ActCredential).navigateTo(FragVerificationMail(), true)
                    else (ctx as ActCredential).navigateTo(FragOtp(), true)
                }
                else if (response.body() != null) {
                    // The body exists but carries a nonzero code, so the server's own message is
                    // shown.
                    showMessage(response.body()?.msg.toString())
                }
                else{
                    // A null body, for example on an HTTP error status, gets the generic message
                    // instead.
                    showMessage(getString(R.string.something_went_wrong))
                }

            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {

                (ctx as ActCredential).checkSignUpEligibility()
                loader?.dismiss()
                showMessage(t.message.toString())
            }

        })
    }
}
