/*
 * Runs the phone-number sign-in step of the credential flow, from choosing a country prefix
 * through checking the one-time code to routing the user onward. A number built from the shown
 * prefix and the typed digits goes to Firebase phone auth, and the callback object receives the
 * verification id and resend token. verifyUser later needs both to sign in. The resulting Firebase
 * uid is dashed and looked up with Retrofit, and the account status picks a dialog, the username
 * screen or a profile download. After the download, checkData picks the onboarding step and the
 * next activity. All views hang off one binding that is kept across view recreations.
 */
package com.app.spinnr.frag.credential

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActBoarding
import com.app.spinnr.act.ActCredential
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.FragEnterPhoneBinding
import com.app.spinnr.frag.FragWebView
import com.app.spinnr.listener.CountryCodeListeners
import com.app.spinnr.model.CountryCodeDataModel
import com.app.spinnr.model.CountryCodeModel
import com.app.spinnr.model.CountryFlags
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.showSuspendAccount
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class FragEnterPhone : Fragment() {
    /**
     * Set once the binding is built, so a later onCreateView hands back the same view tree instead
     * of inflating again.
     */
    private var loaded = false
    private lateinit var ctx: Context
    private lateinit var binding: FragEnterPhoneBinding
    /**
     * Null until the first onCodeSent; after that requestOtp passes it so a repeat request counts
     * as a resend.
     */
    private var tokenStr: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * Filled by onCodeSent and paired with the typed code in verifyUser; it stays an empty string
     * until a code has been sent.
     */
    private var verificationId: String = ""
    /**
     * Holds whichever loader was shown last, because every network path overwrites it before
     * starting and dismisses it in its callbacks.
     */
    private var loader: Loader? = null
    /**
     * Created fresh each time the code screen appears; editNumber cancels it.
     */
    private var timer: CountDownTimer? = null
    /**
     * Alphabet sections, each holding the countries filed under that letter, built once in setup
     * and passed whole to the picker sheet.
     */
    private val countryCodeListMain = ArrayList<CountryCodeDataModel>()
    private val countryCodeList = ArrayList<CountryCodeModel>()
    /**
     * Upper-cased network country ISO code from TelephonyManager, such as "US", matched against
     * the entries' countryCode to preset the prefix.
     */
    private var sDefSystemLanguage: String? = null

    /**
     * Writes credential_step 2 on every call, including a reused view, so the stored step follows
     * this screen whenever it is shown.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Preference.getPreferenceInstance()
            .writeInt("credential_step", 2)
        // A reused binding keeps its state, such as the code screen and the chosen prefix, and
        // setup does not attach its listeners a second time.
        if (loaded)
            return binding.root
        loaded = true
        ctx = requireContext()

        binding = FragEnterPhoneBinding.inflate(inflater, container, false)
        setup()

        return binding.root
    }

    /**
     * Builds the country data before it is read, presets the prefix, wires the click handlers,
     * then writes the footer links and attaches the code-box watchers.
     */
    private fun setup() {
        val package_name = requireContext().packageName

        // Any package name containing "test" makes Firebase use the reCAPTCHA check instead of the
        // device check for phone auth.
        if (package_name.contains("test"))
            FirebaseAuth.getInstance().firebaseAuthSettings.forceRecaptchaFlowForTesting(true)
        val tm = (ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        sDefSystemLanguage = tm.networkCountryIso.uppercase(Locale.getDefault())
        // The order matters here, because setDefaultPhoneExtension only walks countryCodeListMain
        // and finds nothing if it runs first.
        addCountryCodeData()
        setDefaultPhoneExtension()
        // Each button is disabled for 500 ms after a tap to swallow double taps
        binding.back.setOnClickListener {
            binding.back.isEnabled = false
            postDelayed({ binding.back.isEnabled = true }, 500L)
            (ctx as ActCredential).backPress()
        }
        binding.requestOtp.setOnClickListener {
            binding.requestOtp.isEnabled = false
            postDelayed({ binding.requestOtp.isEnabled = true }, 500L)
            validatePhoneNumber()
        }
        binding.lytCountryCode.setOnClickListener {
            binding.lytCountryCode.isEnabled = false
            postDelayed({ binding.lytCountryCode.isEnabled = true }, 500L)
            callCountryList()
        }
        binding.numberEdit.setOnClickListener { view ->
            view.isEnabled = false
            postDelayed({ view.isEnabled = true }, 500L)
            editNumber()
        }
        binding.confirmOtp.setOnClickListener { view ->
            view.isEnabled = false
            postDelayed({ view.isEnabled = true }, 500L)
            verifyUser()
        }
        updateViews()
        textWatcher()
    }

    /**
     * Scans every section, so the last matching entry wins; if no entry matches, the prefix and
     * flag keep the values from the layout.
     */
    private fun setDefaultPhoneExtension() {
        Log.e("Default Local", "---------" + sDefSystemLanguage)
        for (i in 0 until countryCodeListMain.size) {
            checkLocalFromList(countryCodeListMain[i].countryCodeList)
        }
    }

    /**
     * With "US" from the network, the US entry sets the label to "+1" and shows its flag. CA has
     * the same extension but a different code, so it does not match.
     */
    private fun checkLocalFromList(countryCodeList: List<CountryCodeModel>) {
        for (i in 0 until countryCodeList.size) {
            if (countryCodeList[i].countryCode == sDefSystemLanguage) {
                binding.tvCountryCode.text = "+" + countryCodeList[i].phoneExtension
                binding.tvFlag.text =
                    CountryFlags.getCountryFlagByCountryCode(countryCodeList[i].countryCode)
            }
        }
    }

    /**
     * The checks run in order and the first failing one shows its snackbar. "12345678" has eight
     * characters and stops at the length check, while "0123456789" passes the length check but
     * fails the pattern.
     */
    private fun validatePhoneNumber() {
        val phone = binding.phone.text.toString()
        if (phone.isEmpty()) {
            showSnackBar(requireContext().resources.getString(R.string.phone_no_empty_val))
        } else if (phone.length < 9) {
            showSnackBar("Sorry, the format is incorrect. Please enter [+][country code][phone number with area code].")
        } else if (!isValidMobile(phone)) {
            showSnackBar("Sorry, the format is incorrect. Please enter [+][country code][phone number with area code].")
        } else {
            requestOtp()
        }
    }

    /**
     * The field must hold digits only, because the pattern rejects "+", spaces and dashes. The
     * prefix is added later from tvCountryCode.
     */
    private fun isValidMobile(phoneNo: String?): Boolean {
        // The number must be nine or ten digits with a non-zero first digit, whatever country is
        // selected. "2125550123" passes, while "0212555012" and "21255501234" fail.
        val pattern: Pattern = Pattern.compile("^[1-9]\\d{8,9}$")
        return if (phoneNo == null) false
        else pattern.matcher(phoneNo).matches()
    }

    /**
     * Fills 26 sections, "A" through "Z", in that order, many of them empty. A section's letter
     * need not be the first letter of its code; ES is filed under "S". The third constructor
     * argument is false for CA and true for every other entry.
     */
    private fun addCountryCodeData() {

        // Each section gets a new list, because the same variable is reassigned before every add
        // to countryCodeListMain.
        var countryCodeList = ArrayList<CountryCodeModel>()
        countryCodeList.add(
            CountryCodeModel(
                "AR",
                "54",
                true,
                "",
                (getCountryName("AR"))
            )
        )
        countryCodeListMain.add(CountryCodeDataModel("A", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("B", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeList.add(
            CountryCodeModel(
                "CA",
                "1",
                false,
                "",
                (getCountryName("CA"))
            )
        )

        countryCodeList.add(
            CountryCodeModel(
                "CO",
                "57",
                true,
                "",
                (getCountryName("CO"))
            )
        )
        countryCodeListMain.add(CountryCodeDataModel("C", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("D", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("E", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeList.add(
            CountryCodeModel(
                "FI",
                "358",
                true,
                "",
                (getCountryName("FI"))
            )
        )
        countryCodeList.add(
            CountryCodeModel(
                "FR",
                "33",
                true,
                "",
                (getCountryName("FR"))
            )
        )
        countryCodeListMain.add(CountryCodeDataModel("F", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeList.add(
            CountryCodeModel(
                "GB",
                "44",
                true,
                "",
                (getCountryName("GB"))
            )
        )
        countryCodeListMain.add(CountryCodeDataModel("G", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("H", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeList.add(
            CountryCodeModel(
                "IT",
                "39",
                true,
                "",
                (getCountryName("IT"))
            )
        )
        countryCodeListMain.add(CountryCodeDataModel("I", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("J", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("K", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("L", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeList.add(
            CountryCodeModel(
                "MX",
                "52",
                true,
                "",
                (getCountryName("MX"))
            )
        )
        countryCodeListMain.add(CountryCodeDataModel("M", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("N", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("O", countryCodeList))

        countryCodeList = ArrayList()

        countryCodeList.add(
            CountryCodeModel(
                "PE",
                "51",
                true,
                "",
                (getCountryName("PE"))
            )
        )
        countryCodeListMain.add(CountryCodeDataModel("P", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("Q", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("R", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeList.add(
            CountryCodeModel(
                "ES",
                "34",
                true,
                "",
                (getCountryName("ES"))
            )
        )
        countryCodeListMain.add(CountryCodeDataModel("S", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("T", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeList.add(
            CountryCodeModel(
                "US",
                "1",
                true,
                "",
                (getCountryName("US"))
            )
        )
        countryCodeListMain.add(CountryCodeDataModel("U", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeList.add(
            CountryCodeModel(
                "VE",
                "58",
                true,
                "",
                (getCountryName("VE"))
            )
        )
        countryCodeListMain.add(CountryCodeDataModel("V", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("W", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("X", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("Y", countryCodeList))

        countryCodeList = ArrayList()
        countryCodeListMain.add(CountryCodeDataModel("Z", countryCodeList))
    }

    /**
     * A Locale with an empty language and only a region gives that region's name in the device's
     * default language, so "FR" may read "France" or "Frankreich".
     */
    private fun getCountryName(countryCode: String): String {
        val loc = Locale("", countryCode)
        return loc.displayCountry
    }

    /**
     * The sheet gets the whole section list and reports a choice through itemClickListner;
     * childFragmentManager ties the sheet to this fragment.
     */
    private fun callCountryList() {
        val mCountryCodeBottomSheet =
            BottomSheetDialogCountryCode(countryCodeListMain, itemClickListner)
        mCountryCodeBottomSheet.show(
            childFragmentManager,
            "BottomSheetDialogCountryCode"
        )
    }

    /**
     * Only changes the two labels, so the choice takes effect when requestOtp next reads
     * tvCountryCode.
     */
    private val itemClickListner = object : CountryCodeListeners {
        override fun onItemSelect(countryCode: String, phoneExt: String) {
            binding.tvCountryCode.text = "+$phoneExt"
            binding.tvFlag.text = CountryFlags.getCountryFlagByCountryCode(countryCode)
        }
    }

    /**
     * Builds the footer as terms link, the localized "and", then privacy link, and appends a
     * tappable " here " to the resend line. The text is appended, so it runs once per binding,
     * which the loaded flag ensures.
     */
    private fun updateViews() {
        val termsOfServiceSpannable = SpannableString(getString(R.string.terms_of_service))
        // The span covers the whole string, so any tap on the terms text opens the web view with
        // its url and title in the arguments, pushed through the host activity.
        termsOfServiceSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val fragWebView = FragWebView()
                val bundle = Bundle()
                bundle.putString("url", "https://app.example/terms/")
                bundle.putString("title", getString(R.string.terms_of_service))
                fragWebView.arguments = bundle
                (ctx as ActCredential).navigateTo(fragWebView, true)
            }

            // Overriding without calling super drops ClickableSpan's default underline and link
            // colour and keeps only this colour.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }, 0, termsOfServiceSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableSpan taps are only delivered to a TextView that has LinkMovementMethod.
        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(termsOfServiceSpannable)
        binding.footer.append(" ${getString(R.string.and)} ")
        val policySpanable = SpannableString(getString(R.string.privacy_policy))
        policySpanable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val fragWebView = FragWebView()
                val bundle = Bundle()
                bundle.putString("url", "https://app.example/privacy")
                bundle.putString("title", getString(R.string.privacy_policy))
                fragWebView.arguments = bundle
                (ctx as ActCredential).navigateTo(fragWebView, true)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }, 0, policySpanable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.footer.movementMethod = LinkMovementMethod.getInstance()
        binding.footer.append(policySpanable)


        // Setting text first replaces whatever was there, and the span and suffix are then
        // appended. The result reads "Didn't get it? Tap here to resend", where only " here " is
        // tappable.
        binding.otpResend.text = "Didn't get it? Tap"
        val resendSpanable = SpannableString(" here ")
        // A tap repeats the whole request with the current prefix and digits, and the stored token
        // makes it a resend.
        resendSpanable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                requestOtp()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = ResourcesCompat.getFont(ctx, R.font.hellix_medium)
                ds.color = ContextCompat.getColor(ctx, R.color.primaryDark)
            }
        }, 0, resendSpanable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.otpResend.movementMethod = LinkMovementMethod.getInstance()
        binding.otpResend.append(resendSpanable)
        binding.otpResend.append("to resend")
    }

    /**
     * Returns early offline before showing the loader, so no loader is left open. Otherwise the
     * loader stays up until the callback's onCodeSent or onVerificationFailed dismisses it.
     */
    private fun requestOtp() {
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }
        loader = showLoader()
        // Builds the E.164-style number shown on the code screen and sent to Firebase, such as
        // "+1" plus "2125550123" giving "+12125550123".
        binding.number.text = binding.tvCountryCode.text
        binding.number.append(binding.phone.text)
        // Both branches use the same 60 s timeout, activity and callbacks and differ only in the
        // resend token.
        if (tokenStr != null) {
            val options = PhoneAuthOptions.newBuilder(Firebase.auth)
                .setPhoneNumber(binding.number.text.toString())
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(requireActivity())
                .setCallbacks(callback)
                .setForceResendingToken(tokenStr!!)
                .build()
            PhoneAuthProvider.verifyPhoneNumber(options)
        } else {
            val options = PhoneAuthOptions.newBuilder(Firebase.auth)
                .setPhoneNumber(binding.number.text.toString())
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(requireActivity())
                .setCallbacks(callback)
                .build()
            PhoneAuthProvider.verifyPhoneNumber(options)
        }
    }

    /**
     * Swaps the number form for the code form and starts a 30 s countdown, with ticks every
     * second, before the resend link shows again.
     */
    private fun showOtpScreen() {
        binding.inputNumber.visibility = View.GONE
        binding.inputOtp.visibility = View.VISIBLE
        binding.otpTimer.visibility = View.VISIBLE
        binding.otpResend.visibility = View.GONE
        // The seconds value uses integer division, so 12,400 ms left reads "Resend code in 12
        // seconds".
        timer = object : CountDownTimer(30_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.otpTimer.text =
                    "Resend code in " + (millisUntilFinished / 1000) + " seconds"
            }

            // Hides the countdown and shows the resend link; editNumber also calls this directly
            // to reset the two views.
            override fun onFinish() {
                binding.otpTimer.visibility = View.GONE
                binding.otpResend.visibility = View.VISIBLE
            }
        }
        timer?.start()
        // Focus goes to the first code box, where the text watchers take over movement between
        // boxes.
        binding.a1.requestFocus()
    }

    /**
     * Firebase invokes these after verifyPhoneNumber; onCodeSent is what moves the screen forward.
     */
    private val callback = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        override fun onVerificationCompleted(p0: PhoneAuthCredential) {

        }

        override fun onVerificationFailed(p0: FirebaseException) {
            loader?.dismiss()
            // The message checks run in order and the first match wins. An invalid-credentials
            // exception only reaches its branch if its message contains none of the three phrases,
            // and any other failure just dismisses the loader.
            when {
                p0.localizedMessage?.contains("incorrect") == true -> {
                    showSnackBar("Sorry, the format is incorrect. Please enter [+][country code][phone number with area code].")
                }
                p0.localizedMessage?.contains("attempts") == true -> {
                    showSnackBar("Too many attempts.")
                }
                p0.localizedMessage?.contains("unusual activity") == true -> {
                    showSnackBar("We have blocked all requests from this device due to unusual activity. Try again later.")
                }
                p0 is FirebaseAuthInvalidCredentialsException -> {
                    showSnackBar("Sorry, the format is incorrect. Please enter [+][country code][phone number with area code].")
                }
            }
        }

        // Stores the id and token before showing the code screen, so verifyUser and a later resend
        // both have them.
        override fun onCodeSent(p0: String, p1: PhoneAuthProvider.ForceResendingToken) {
            verificationId = p0
            tokenStr = p1
            loader?.dismiss()
            showOtpScreen()
        }
    }

    /**
     * Joins the six one-character boxes into the code, checks its length and the network, then
     * signs in with a credential built from verificationId.
     */
    private fun verifyUser() {
        val a1 = binding.a1.text.toString().trim()
        val a2 = binding.a2.text.toString().trim()
        val a3 = binding.a3.text.toString().trim()
        val a4 = binding.a4.text.toString().trim()
        val a5 = binding.a5.text.toString().trim()
        val a6 = binding.a6.text.toString().trim()
        // Each box is trimmed first, so a box holding only a space adds nothing; with a3 empty the
        // joined code has 5 characters and is rejected.
        val otp = a1 + a2 + a3 + a4 + a5 + a6
        if (otp.length != 6) {
            showSnackBar("Please enter verification code you received on your phone.")
            return
        }
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }
        loader = showLoader()
        // The credential is built locally; only signInWithCredential contacts Firebase, and the
        // loader is dismissed on both outcomes.
        PhoneAuthProvider.getCredential(verificationId, otp).also { phoneAuthCredential ->
            Firebase.auth.signInWithCredential(phoneAuthCredential)
                .addOnSuccessListener { authResult ->
                    loader?.dismiss()
                    // A null user turns into the text "null" inside the template; the email
                    // argument is empty because this path is phone-only.
                    checkUserAvailibity("${authResult.user?.uid}", "")
                }
                .addOnFailureListener { exception ->
                    loader?.dismiss()
                    showSnackBar(exception.localizedMessage ?: "Failed to login")
                }
        }
    }

    /**
     * Returns to the number form, clears all six boxes and stops the countdown. Calling onFinish
     * by hand sets the timer and resend views to their ended state.
     */
    private fun editNumber() {
        binding.inputNumber.visibility = View.VISIBLE
        binding.inputOtp.visibility = View.GONE
        binding.a1.setText("")
        binding.a2.setText("")
        binding.a3.setText("")
        binding.a4.setText("")
        binding.a5.setText("")
        binding.a6.setText("")
        timer?.cancel()
        timer?.onFinish()
    }

    /**
     * Moves focus across the six boxes as they fill or empty, so the code can be typed or erased
     * without tapping each box.
     */
    private fun textWatcher() {
        binding.a1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The first box has no previous box, so emptying it drops focus from a6 and hides the
            // keyboard instead of moving back.
            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    if (it.length == 1) binding.a2.requestFocus()
                    else {
                        binding.a6.clearFocus()
                        hideKeyboard()
                    }
                }
            }
        })

        binding.a2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // a2 to a5 share changeFocus with their own neighbours, so typing in a3 moves to
                // a4 and clearing a3 moves back to a2.
                changeFocus(binding.a1, binding.a3, p0)
            }

        })

        binding.a3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                changeFocus(binding.a2, binding.a4, p0)
            }

        })

        binding.a4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                changeFocus(binding.a3, binding.a5, p0)
            }

        })

        binding.a5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                changeFocus(binding.a4, binding.a6, p0)
            }

        })

        binding.a6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // A filled last box ends entry by dropping focus and hiding the keyboard; emptying it
            // moves focus back to a5.
            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    if (it.length == 1) {
                        binding.a6.clearFocus()
                        hideKeyboard()
                    } else {
                        binding.a5.requestFocus()
                    }
                }
            }
        })
    }

    /**
     * Only a length of exactly 1 counts as filled; a null Editable does nothing, and any other
     * length moves focus back.
     */
    private fun changeFocus(previous: EditText, next: EditText, text: Editable?) {
        text?.let {
            if (it.length == 1) next.requestFocus()
            else previous.requestFocus()
        }
    }

    /**
     * Uses the binding root's window token, so it works whichever box holds focus.
     */
    private fun hideKeyboard() {
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * Turns a Firebase uid into the dashed lookup key, asks the server for a matching account and
     * branches on the reply. It also serves as the entry point for another sign-in path that
     * passes an email.
     */
    fun checkUserAvailibity(uuid: String, email: String) {
        // A dash follows every sixth character of the uid
        val tempUuid = uuid.asSequence().mapIndexed { index, char ->
            val string = "" + char
            // A 12-character uid "abcdefghijkl" becomes "abcdef-ghijkl-", so a length that is a
            // multiple of six also ends with a dash.
            if ((index + 1) % 6 == 0) "$string-" else string
        }.joinToString("")
        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            return
        }
        loader = showLoader()
        // The dashed key, not the raw uid, is sent to the server and later handed to
        // FragChooseUserName.
        ApiClient.client.getUserFromUUID(tempUuid)
            .enqueue(object : Callback<ResponseListBean<ProfileStatusModel>> {
                override fun onResponse(
                    call: Call<ResponseListBean<ProfileStatusModel>>,
                    response: Response<ResponseListBean<ProfileStatusModel>>
                ) {

                    loader?.dismiss()
                    // Code 0 only counts when data holds at least one profile; code 0 with an
                    // empty list falls through to the message branch.
                    if (response.body()?.code == 0 && !response.body()?.data.isNullOrEmpty()
                    ) {

                        // Only the first profile in the list decides the branch.
                        response.body()?.data?.first()?.let {
                            // statusid "1", "4" and "3" each get their own handling. Any other
                            // value is treated as a normal account, which is stored and has its
                            // profile downloaded.
                            if (it.statusid == "1") {
                                showOptionDialog(
                                    getString(R.string.block_account_alert_title),
                                    getString(R.string.block_account_alert_content),
                                    getString(R.string.block_account_cancel_btn),
                                    getString(R.string.block_account_agree_btn)
                                ) { opt ->
                                    if (opt == 1) {
                                        // Builds a plain-text send intent with the support address
                                        // and subject, used only when the user picks option 1.
                                        val intent =
                                            Intent(Intent.ACTION_SEND)
                                        intent.data =
                                            Uri.parse("mailto:")
                                        intent.type = "text/plain"
                                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "App Support")
                                        // Resolution is checked before the package is pinned. If a
                                        // handler exists but is not that package, startActivity
                                        // can still find no activity.
                                        if (intent.resolveActivity(activity!!.packageManager) != null) {
                                            intent.setPackage("com.google.android.gm")
                                            startActivity(intent)
                                        } else {
                                            showMessage("Please check your mail service settings.")
                                        }
                                    }
                                }

                            } else if (it.statusid == "4") {
                                // Choosing option 1 calls enalbeAccount with this profile's guid
                                // and username.
                                showOptionDialog(
                                    getString(R.string.disable_account_alert_title),
                                    getString(R.string.disable_account_alert_content),
                                    getString(R.string.disable_account_cancel_btn),
                                    getString(R.string.disable_account_agree_btn)
                                ) { opt ->
                                    if (opt == 1) {
                                        enalbeAccount(it.guid, it.username)
                                    }
                                }

                            } else if (it.statusid == "3") {
                                showSuspendAccount()
                            } else {
                                // The email and guid are saved before the profile request, and the
                                // username is passed along for that request.
                                val guid = it.guid
                                val username = it.username
                                Preference.getPreferenceInstance().writeString("email", it.email)
                                Preference.getPreferenceInstance().writeString("guid", guid)
                                downloadAndSaveUserProfile(guid, username)
                            }
                        }

                        return
                    } else if (response.body()?.code == 2) {
                        // Code 2 sends the user to the username screen with the dashed uid and any
                        // email. backPress runs before navigateTo, so this screen is popped before
                        // the new one is pushed.
                        val fragChooseUserName = FragChooseUserName()
                        fragChooseUserName.uuid = tempUuid
                        fragChooseUserName.email = email
                        // The event is only fired when an email was passed, so the phone-only path
                        // never fires it.
                        if (email.isNotBlank())
                            App.appsFlyerEvent("Signup_Phone_Email_Added")
                        (ctx as ActCredential).backPress()
                        (ctx as ActCredential).navigateTo(fragChooseUserName, true)
                    } else {
                        // Covers non-zero codes, code 0 with no data and a null body, where the
                        // message reads "null".
                        showMessage("${response.body()?.msg}")
                    }
                }

                // Transport failures show the throwable's message, which can also be the text
                // "null".
                override fun onFailure(call: Call<ResponseListBean<ProfileStatusModel>>, t: Throwable) {
                    loader?.dismiss()
                    showMessage("${t.message}")
                }

            })
    }

    /**
     * Asks the server to set this account's status to "a" and only reports the outcome. On success
     * it shows a message and does not go on to load the profile.
     */
    fun enalbeAccount(guid: String, username: String) {
        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            return
        }
        loader = showLoader()
        // The server receives guid, username and status as a map.
        val params =
            mutableMapOf("guid" to guid, "username" to "$username", "status" to "a"
            )

        ApiClient.client.updateProfile(params).enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>,
                response: Response<ResponseBean<ProfileModel>>
            ) {
                loader?.dismiss()
                // Only an HTTP success with code 0 counts. A null body on success does nothing
                // after the loader is dismissed.
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.code == 0) {
                            showMessage(getString(R.string.account_enable_success))
                        } else {
                            loader?.dismiss()
                            showMessage("${it.msg}")
                        }
                    }
                } else {
                    loader?.dismiss()
                    showMessage(getString(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                showMessage("${t.message}")
            }
        })
    }

    /**
     * Fetches the full profile for guid and username. On code 0 it saves the data and routes
     * onward through checkData, and every other outcome shows a message.
     */
    fun downloadAndSaveUserProfile(guid: String, username: String) {
        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            return
        }
        loader = showLoader()
        ApiClient.client.getProfileDetail(guid, username).enqueue(object : Callback<ResponseListBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseListBean<ProfileModel>>,
                response: Response<ResponseListBean<ProfileModel>>
            ) {
                loader?.dismiss()
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.code == 0) {
                            // Saving comes before checkData, which reads the profile back through
                            // ProfileModel.profileData().
                            ResponseListBean.saveUserData(it)
                            checkData()
                        } else {
                            showMessage(it.msg)
                        }
                    }
                } else {
                    showMessage(getString(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
                loader?.dismiss()
                showMessage("${t.message}")
            }
        })
    }


    /**
     * Picks the first missing profile field in a fixed order and sends the user to onboarding at
     * that step, or home when nothing is missing. It then clears sign-up state, records the
     * username and replaces the host activity.
     */
    fun checkData() {
        val user = ProfileModel.profileData()

        val intent: Intent
        // Both picture and age equal to "0" give onboarding step 0; age "0" alone gives step 1.
        if (user.profilepic == "0" && user.age == "0") {
            Preference.getPreferenceInstance().writeInt("step", 1)
            Preference.getPreferenceInstance().writeInt("on_boarding_step", 0)
            intent = Intent(ctx, ActBoarding::class.java)
        } else if (user.age == "0") {
            Log.e("here ", "1")
            Preference.getPreferenceInstance()
                .writeInt("step", 1)
            Preference.getPreferenceInstance().writeInt("on_boarding_step", 1)
            intent = Intent(ctx, ActBoarding::class.java)
        } else if (user.interest.isNullOrEmpty()) {
            Log.e("here ", "2")
            Preference.getPreferenceInstance()
                .writeInt("step", 1)
            Preference.getPreferenceInstance().writeInt("on_boarding_step", 2)
            intent = Intent(ctx, ActBoarding::class.java)
        } else if (user.peopletype.isNullOrEmpty()) {
            Log.e("here ", "3")
            Preference.getPreferenceInstance()
                .writeInt("step", 1)
            Preference.getPreferenceInstance().writeInt("on_boarding_step", 3)
            intent = Intent(ctx, ActBoarding::class.java)
        } else if (user.country == "0") {
            Log.e("here ", "4")
            Preference.getPreferenceInstance()
                .writeInt("step", 1)
            Preference.getPreferenceInstance().writeInt("on_boarding_step", 4)
            intent = Intent(ctx, ActBoarding::class.java)
        } else if (user.vidlink.isNullOrEmpty()) {
            Log.e("here ", "5")
            Preference.getPreferenceInstance()
                .writeInt("step", 1)
            Preference.getPreferenceInstance().writeInt("on_boarding_step", 5)
            intent = Intent(ctx, ActBoarding::class.java)
        } else {
            Log.e("here ", "6")
            // A complete profile writes step 2 with onboarding step 0 and goes to ActHome.
            Preference.getPreferenceInstance().writeInt("step", 2)
            Preference.getPreferenceInstance().writeInt("on_boarding_step", 0)
            intent = Intent(ctx, ActHome::class.java)
        }
        Log.e("here ", "7")
        // Runs for every branch, clearing sign-up details, storing the username and writing
        // user_otp_confirmed as false before the next activity starts.
        Preference.clearSignUpDetail()
        Preference.getPreferenceInstance().writeString("username", user.username)
        Preference.getPreferenceInstance().writeBoolean("user_otp_confirmed", false)
        startActivity(intent)
        // The host activity is finished 500 ms after startActivity, so the next screen starts
        // while the credential activity is still on screen.
        postDelayed({
            requireActivity().finish()
        }, 500L)


    }
}
