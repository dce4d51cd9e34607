/*
 * Completes a password reset by taking a six-digit verification code, typed into six
 * single-character boxes, and a new password, then submitting them through Cognito. The view is
 * built once in onCreateView, and setup wires the password visibility toggle, the back and submit
 * buttons, and the box-to-box focus watchers. Submitting runs verifyUser, which checks the input
 * locally and then calls Cognito. The caller must set email before the view is first created and
 * username before submitting.
 */
package com.app.spinnr.frag.credential

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActCredential
import com.app.spinnr.databinding.FragResetPasswordByUsernameBinding
import com.app.spinnr.service.Cognito
import com.app.spinnr.util.Loader
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showSnackBar

class FragResetPasswordByUsername : Fragment() {
    /**
     * Guards inflation so later onCreateView calls return the same root, keeping typed input;
     * binding and ctx are assigned only in that first pass.
     */
    private var loaded = false
    private lateinit var binding: FragResetPasswordByUsernameBinding
    private lateinit var ctx: Context
    private var loader : Loader? = null
    var email= ""
    var username= ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return if (loaded) {
            binding.root
        } else {
            loaded = true
            ctx = requireContext()
            binding = FragResetPasswordByUsernameBinding.inflate(inflater, container, false)
            setup()
            // Email is read only on first creation, so changing it later does not update this
            // text.
            binding.emailTv.text = getString(R.string.sent_to)+ " "+email
            binding.root
        }
    }

    private fun setup() {
        binding.passwordVisibility.setOnClickListener {
            // The current transformation picks the direction: a masked field switches to plain
            // text and the hide icon, a plain one back to masked and the show icon.
            val pass: Boolean = binding.password.transformationMethod is PasswordTransformationMethod
            binding.passwordVisibility.setImageResource(if (pass) R.mipmap.img_pass_hide else R.mipmap.img_pass_show)
            binding.password.transformationMethod =
                if (pass) HideReturnsTransformationMethod.getInstance() else
                    PasswordTransformationMethod.getInstance()
            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the text.
            binding.password.setSelection(binding.password.length())
        }

        binding.back.setOnClickListener {
            // Disabled for 500 ms so a double tap cannot call backPress twice.
            binding.back.isEnabled = false
            postDelayed({ binding.back.isEnabled = true }, 500)
            (ctx as ActCredential).backPress()
        }

        binding.updatePassword.setOnClickListener {
            // Disabled for 500 ms so a double tap cannot start two submissions.
            it.isEnabled = false
            postDelayed({ it.isEnabled = true }, 500)
            verifyUser()
        }


        textWatcher()
    }

    /**
     * Joins the six boxes into the code, checks code, password and network in that order, then
     * asks Cognito; each failed check shows a message and returns early.
     */
    private fun verifyUser() {
        var otp = ""
        otp += binding.a1.text.toString().trim()
        otp += binding.a2.text.toString().trim()
        otp += binding.a3.text.toString().trim()
        otp += binding.a4.text.toString().trim()
        otp += binding.a5.text.toString().trim()
        otp += binding.a6.text.toString().trim()

        // Each box adds its trimmed text, so any empty box makes the length wrong; for example,
        // five filled boxes give length 5 and stop here.
        val lengthOtp = 6
        if(otp.length != lengthOtp) {
            showSnackBar("Please enter verification code you received on your phone.")
            return
        }

        if(binding.password.text.isEmpty()) {
            showMessage("Please enter new password")
            return
        }

        if(!validPassword(binding.password.text)) {
            showMessage(getString(R.string.password_validation))
            return
        }

        // Runs after the local checks, so input errors are still reported when offline.
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }
        loader = showLoader()
        // Logs in with the new password as a probe: success means it equals the current password,
        // so the session is logged out and the reset is refused.
        Cognito(ctx).login(username,binding.password.text.toString()){success, msg ->
        if (success) {
            loader?.dismiss()
            (Cognito(ctx)).logout()
            showSnackBar("Old and New password cannot be same")
        }
            else {
                Log.e("username", username)
                // Reached only when the probe login failed; sends the username, the new password
                // and the joined code.
                Cognito(ctx).confirmNewPasswordWithUsername(
                    username,
                    binding.password.text.toString(), otp
                )
                { passSuccess, passMsg ->
                    if (passSuccess) {
                        loader?.dismiss()
                        // The dismiss callback calls backPress twice, leaving this screen and the
                        // one before it.
                        showMessage(getString(R.string.password_change_success))
                            {
                                (ctx as ActCredential).backPress()
                                (ctx as ActCredential).backPress()
                            }
                    }
                    else {
                        loader?.dismiss()
                        // Any failure shows the invalid-code message; passMsg is not shown.
                        showMessage(getString(R.string.invalid_cognito_otp))
                    }
                }
            }
        }
    }

    /**
     * Adds watchers that move focus through the boxes: a typed digit moves forward and an emptied
     * box moves back.
     */
    private fun textWatcher() {
        binding.a1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // One character moves to a2; if a1 is emptied, focus is cleared from a6 and
                    // the keyboard is hidden.
                    if (s.length == 1)
                        binding.a2.requestFocus()
                    else {
                        binding.a6.clearFocus()
                        hideKeyboard()
                    }
                }
            }
        })

        binding.a2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                changeFocus(binding.a1, binding.a3, s)
            }
        })

        binding.a3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                changeFocus(binding.a2, binding.a4, s)
            }
        })
        binding.a4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                changeFocus(binding.a3, binding.a5, s)
            }
        })

        binding.a5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                changeFocus(binding.a4, binding.a6, s)
            }
        })

        binding.a6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The last box hides the keyboard once filled and steps back to a5 when emptied.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.length == 1) {
                        binding.a6.clearFocus()
                        hideKeyboard()
                    } else
                        binding.a5.requestFocus()
                }
            }
        })
    }

    /**
     * A single character focuses from and any other length focuses to; a3 passes (a2, a4), so
     * typing in a3 jumps to a4 and deleting goes back to a2.
     */
    private fun changeFocus(to: EditText, from: EditText, s: Editable?) {
        if (s == null)
            return

        if (s.length == 1)
            from.requestFocus()
        else
            to.requestFocus()
    }

    /**
     * Hides the soft keyboard using the window token of this fragment's root view.
     */
    private fun hideKeyboard() {
        val imm =  ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    private fun validPassword(password: Editable) : Boolean {
        var isValid = false
        // The lookaheads require at least one digit, one lowercase and one uppercase ASCII letter
        // anywhere in the text.
        val passwordValidator = "(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])".toRegex()
        // Length over 5 means at least six characters; "Abc123" passes, while "abc123" fails for
        // lack of an uppercase letter.
        if(passwordValidator.containsMatchIn(password) && password.length > 5)
            isValid = true
        return isValid
    }

}
