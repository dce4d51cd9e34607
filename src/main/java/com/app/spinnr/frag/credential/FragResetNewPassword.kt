/*
 * Sets the new password in the final step of the e-mail reset flow. The user enters a password
 * that must pass a local strength check. The code then tries a Firebase sign-in with that
 * password, and a successful sign-in means it matches the old one, so it is rejected. Only when
 * that sign-in fails is the password applied through confirmPasswordReset with the stored oobCode.
 * Both email and oobCode are read from Preference when the fragment object is constructed, so
 * those keys must be written before it is created.
 */
package com.app.spinnr.frag.credential

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActCredential
import com.app.spinnr.databinding.FragResetNewPasswordBinding
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showSnackBar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

class FragResetNewPassword : Fragment() {
    /**
     * Read once at construction, with an empty-string default, and used only to fill {email} in
     * the info text.
     */
    var email = Preference.preferenceInstance.readString("sign_up_email", "")

    /**
     * Also read once at construction, so a code stored after this fragment is created is not seen.
     */
    var oobCode = Preference.preferenceInstance.readString("oobCode", "")

    private var loader: Loader? = null
    private lateinit var ctx: Context
    private lateinit var binding: FragResetNewPasswordBinding
    private lateinit var auth: FirebaseAuth

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        auth = Firebase.auth
        ctx = requireContext()
        binding = FragResetNewPasswordBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    private fun setup() {
        // Marks step 1 in the "credential_step" preference each time this view is created.
        Preference.preferenceInstance.writeInt("credential_step", 1)
        binding.back.setOnClickListener {
            (ctx as ActCredential).backPress()
        }

        binding.passwordVisibility.setOnClickListener {
            // The current transformation method tells whether the password is hidden, and each tap
            // flips both the icon and the method.
            val isCurrentlyHidden =
                binding.password.transformationMethod is PasswordTransformationMethod
            binding.passwordVisibility.setImageResource(if (isCurrentlyHidden) R.mipmap.img_pass_hide else R.mipmap.img_pass_show)
            binding.password.transformationMethod = if (isCurrentlyHidden)
                HideReturnsTransformationMethod.getInstance() else
                PasswordTransformationMethod.getInstance()
            // Replacing the transformation method can move the cursor, so it is put back at the
            // end of the text.
            binding.password.setSelection(binding.password.length())
        }

        binding.login.setOnClickListener {
            // An empty field gets its own message before the strength rule is checked.
            if (binding.password.text.isEmpty()) {
                showMessage(getString(R.string.please_enter_password))
                return@setOnClickListener
            }

            if (!validPassword(binding.password.text)) {
                showMessage(getString(R.string.password_validation))
                return@setOnClickListener
            }

            resetPasswordFirebase()
        }
        setupText()
    }

    private fun validPassword(text: Editable): Boolean {
        // The lookaheads require at least one digit, one lowercase and one uppercase letter
        // anywhere, and length > 5 means six or more characters. "Abc123" passes, "abc123" fails
        // for lack of an uppercase letter, and "Ab1" fails on length.
        return ("""(?=.*\d)(?=.*[a-z])(?=.*[A-Z])""".toRegex()
            .containsMatchIn(text) && text.length > 5)
    }

    private fun setupText() {
        binding.info.text = getString(R.string.info_new_password).replace("{email}", email)
    }

    private fun resetPasswordFirebase(){
        loader = showLoader()
        val user = Firebase.auth
        // A successful sign-in with the new password means it equals the old one
        user.signInWithEmailAndPassword(Preference.preferenceInstance.readString("email_17"),binding.password.text.toString()).addOnSuccessListener {
            loader?.dismiss()
            showSnackBar("Old and New password cannot be same")
            // Signing out afterwards means the check leaves no signed-in session behind.
            Firebase.auth.signOut()
        }.addOnFailureListener {
            Log.e("423u5", ">> ${it.localizedMessage}")
            // Reached on any sign-in failure; the typed password is then applied with the oobCode
            // read at construction.
            auth.confirmPasswordReset(oobCode, binding.password.text.toString()).addOnCompleteListener { task ->
                loader?.dismiss()
                // On success the listener passed to showMessage calls backPress; on failure only a
                // snackbar is shown and the user stays on this screen.
                if (task.isSuccessful) {
                    // Your password reset was successful.
                    showMessage(getString(R.string.password_change_success), listener = {
                        (ctx as ActCredential).backPress()
                    })
                } else {
                    // Your password reset failed.
                    showSnackBar(getString(R.string.invalid_reset_password_link))
                }
            }
        }
    }
}
