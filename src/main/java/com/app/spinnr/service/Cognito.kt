/*
 * Wraps a Cognito user pool for sign-up, confirmation, code resend, login, forgot-password,
 * password reset and detail lookup, and turns each SDK callback into one CognitoListener call with
 * a success flag and a text. Each public method first stores its listener in one shared field and
 * then starts a background SDK call with a handler object built once per instance. That handler
 * reads the field later, so whichever listener was set most recently receives the result. Login
 * also stores the password for the login handler to pass on when the SDK asks for credentials.
 */
package com.app.spinnr.service

import android.content.Context
import android.util.Log

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProvider
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException
import com.app.spinnr.helper.Constant

class Cognito (ctx: Context) {
    private val tag = "423u5-Cognito"
    // kept for the getAuthenticationDetails callback of the login flow
    private var password: String = ""
    /**
     * Shared by all handlers and overwritten by every public call, so if calls overlap, results
     * from earlier requests that are still pending also go to the latest caller's listener.
     */
    private var listener: CognitoListener?=null
    /**
     * Built once from Constant values; every user lookup below goes through this pool.
     */
    private val userPool =
        CognitoUserPool(ctx, Constant.AWS_POOL_ID, Constant.AWS_CLIENT_ID, Constant.AWS_SECRET_KEY,Constant.AWS_REGION)
    /**
     * Collects pairs from addSignUpAttribute and keeps them for the life of this instance, so they
     * go with every later signUp made through it.
     */
    private val userAttributes = CognitoUserAttributes()
    private var loginHandler: AuthenticationHandler = object: AuthenticationHandler {
        override fun onSuccess(userSession: CognitoUserSession?, newDevice: CognitoDevice?) {
            Log.i(tag,"Auth Success ${userSession?.username}")
            // The message is the session's username; a null session gives the text "null", because
            // toString is called on a nullable value.
            listener?.onResponse(true,userSession?.username.toString())
        }
        // Called by the SDK when it needs credentials; pairs userId with the password stored by
        // login, which is why login must set password before starting the session request.
        override fun getAuthenticationDetails(authenticationContinuation: AuthenticationContinuation?, userId: String?) {
            Log.i(tag,"Login detail $userId")
            // The third argument is null, so no extra authentication parameters are sent.
            val authenticationDetails = AuthenticationDetails(userId, password, null)

            authenticationContinuation?.setAuthenticationDetails(authenticationDetails)

            // Resumes the sign-in with the details just set; without it neither onSuccess nor
            // onFailure follows.
            authenticationContinuation?.continueTask()
        }

        // Only logs here: the continuation is not resumed and the listener is not called.
        override fun getMFACode(continuation: MultiFactorAuthenticationContinuation?) {
            Log.i(tag,"GET MFA CODE")
        }

        override fun authenticationChallenge(continuation: ChallengeContinuation?) {
            Log.i(tag,"AUTH CHALLENGE")

        }
        // Types are checked in order and the first match wins; any other exception reports its own
        // message, and a null exception or message gives the text "null".
        override fun onFailure(exception: Exception?) {
            when (exception) {
                is UserNotConfirmedException -> {

                    listener?.onResponse(false,"Member is not confirmed.")
                }
                is UserNotFoundException -> {

                    listener?.onResponse(false,"Member does not exist.")
                }
                is com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException -> {

                    listener?.onResponse(false,"Incorrect username or password.")
                }
                else -> {

                    listener?.onResponse(false,exception?.message.toString())
                }
            }
            Log.i(tag,"Login failure ${exception?.message}")
        }

    }
    /**
     * Shared by forgotPassword and confirmNewPasswordWithUsername, so a success here means either
     * that a reset code was sent or that the new password was accepted.
     */
    private var forgotPasswordHandler: ForgotPasswordHandler = object: ForgotPasswordHandler {
        override fun onSuccess() {
            Log.e("123","123")
            listener?.onResponse(true,"success")
        }

        // Reports success with the code's delivery destination; the continuation is not kept, so
        // the new password is set later through confirmNewPasswordWithUsername.
        override fun getResetCode(continuation: ForgotPasswordContinuation?) {
            listener?.onResponse(true,continuation?.parameters!!.destination)
        }

        // Same first-match mapping as the login handler; InvalidParameterException is reported as
        // a member who is not confirmed.
        override fun onFailure(exception: Exception?) {
            when (exception) {
                is LimitExceededException -> {
                    listener?.onResponse(false,"Attempt limit exceeded, please try after some time")
                }
                is InvalidParameterException -> {
                    listener?.onResponse(false,"Member not confirmed.")
                }
                else -> {
                    listener?.onResponse(false,exception?.message.toString())

                }
            }
            Log.i(tag,"Resend otp failure 123 ${exception?.message}")

        }

    }
    /**
     * Handles resendOtp results; the success text is fixed and the delivery details are ignored.
     */
    private val verificationHandler = object : VerificationHandler {
        override fun onSuccess(verificationCodeDeliveryMedium: CognitoUserCodeDeliveryDetails?) {
            Log.i(tag,"Resend otp success")
            listener?.onResponse(true,"Verification code sent successfully.")
        }

        override fun onFailure(exception: Exception?) {
            // Here InvalidParameterException is reported as a member who is already confirmed,
            // unlike in the forgot-password mapping.
            when (exception) {
                is LimitExceededException -> {
                    listener?.onResponse(false,"Attempt limit exceeded, please try after some time")
                }
                is InvalidParameterException -> {
                    listener?.onResponse(false,"Member is already confirmed.")
                }
                else -> {
                    listener?.onResponse(false,exception?.message.toString())
                }
            }
            Log.i(tag,"Resend otp failure ${exception?.message}")

        }
    }
    /**
     * Handles confirmUser results; success reports the fixed text "success".
     */
    private var confirmUserHandler: GenericHandler = object: GenericHandler {
        override fun onSuccess() {
            listener?.onResponse(true,"success")
            Log.i(tag,"Otp verification success")
        }

        override fun onFailure(exception: Exception?) {
            // CodeMismatchException means the code was wrong; NotAuthorizedException is reported
            // as a member who is already confirmed.
            when (exception) {
                is CodeMismatchException -> {

                    listener?.onResponse(false,"Invalid verification code provided, please try again.")
                }
                is NotAuthorizedException -> {
                    listener?.onResponse(false,"Member cannot be confirmed. Current status is CONFIRMED")
                }
                else -> {
                    listener?.onResponse(false,exception?.message.toString())
                }
            }
            Log.i(tag,"Otp verification failed")
        }
    }

    private var signUpHandler: SignUpHandler = object:SignUpHandler {
        override fun onSuccess(user: CognitoUser?, signUpResult: SignUpResult?) {
            Log.i(tag,"Sign up success ${signUpResult?.userSub}")

            // On success the listener receives the new user's sub identifier as text.
            listener?.onResponse(true,signUpResult?.userSub.toString())
        }

        override fun onFailure(exception: Exception?) {
            // Checks run from top to bottom; any type not listed falls through to the exception's
            // own message.
            when (exception) {
                is UsernameExistsException -> {

                    listener?.onResponse(false,"Member already exists.")
                }
                is AmazonCognitoIdentityProvider -> {
                    listener?.onResponse(false,"Password did not conform with policy: Password not long enough.")
                }
                is LimitExceededException -> {

                    listener?.onResponse(false,"Exceeded daily email limit for the operation or the account. If a higher limit is required," +
                            " please configure your member pool to use your own Amazon SES configuration for sending email.")
                }
                is InvalidPasswordException -> {

                    listener?.onResponse(false,"Password did not conform with policy: Password must have symbol characters")
                }
                else -> {
                    listener?.onResponse(false,exception?.message.toString())
                }
            }
            Log.i(tag,"Sign up failure ${exception?.message}")

        }

    }
    /**
     * Sends the stored attributes with null validation data, so addSignUpAttribute must be called
     * first for any attribute that should be included.
     */
    fun signUp(userId: String,password: String,listener: CognitoListener) {
        this.listener=listener
        userPool.signUpInBackground(userId, password, userAttributes, null, signUpHandler)
    }
    fun addSignUpAttribute(k: String,v: String) {
        userAttributes.addAttribute(k,v)
    }

    /**
     * Signs out the user the pool treats as current; no listener is involved and nothing is
     * reported.
     */
    fun logout() {
        userPool.currentUser.signOut()
    }
    fun login(userId: String,password: String,listener: CognitoListener) {
        this.listener=listener
        // Stored before the request starts, because loginHandler reads it later when the SDK asks
        // for authentication details.
        this.password =password
        userPool.getUser(userId).getSessionInBackground(loginHandler)
    }
    fun confirmUser(userId: String,otp: String,listener: CognitoListener) {
        this.listener=listener
        // The false argument tells the SDK not to force alias creation when confirming.
        userPool.getUser(userId).confirmSignUpInBackground(otp, false, confirmUserHandler)

    }
    fun resendOtp(userId: String,listener: CognitoListener) {
        this.listener=listener
        // Results arrive through verificationHandler.
        userPool.getUser(userId).resendConfirmationCodeInBackground(verificationHandler)
    }
    fun forgotPassword(userId: String,listener: CognitoListener) {
        this.listener=listener
        // Results arrive through forgotPasswordHandler, whose getResetCode reports where the code
        // went.
        userPool.getUser(userId).forgotPasswordInBackground(forgotPasswordHandler)
    }
    /**
     * Only the outcome is reported: the details fetched on success are dropped and the listener
     * receives "success".
     */
    private val userDetailsHandler: GetDetailsHandler = object : GetDetailsHandler {
        override fun onSuccess(cognitoUserDetails: CognitoUserDetails?) {
            Log.e("here success==>","success")
            listener?.onResponse(true,"success")
        }

        override fun onFailure(exception: Exception?) {
            // UserNotFoundException and any unlisted exception give the same username hint, so
            // only limit and parameter errors get their own texts.
            when (exception) {
                is LimitExceededException -> {

                    listener?.onResponse(false,"Attempt limit exceeded, please try after some time")
                }
                is UserNotFoundException -> {

                    listener?.onResponse(false,"Please verify your username or try again with your email")
                }
                is InvalidParameterException -> {

                    listener?.onResponse(false,"Member not confirmed.")
                }
                else -> {

                    listener?.onResponse(false,"Please verify your username or try again with your email")
                }
            }
            Log.i(tag,"details failure ${exception?.message}")

        }

    }
    fun getUserDetails(userId: String,listener: CognitoListener) {
        this.listener=listener
        // Logs the id of a user object for the given id; the request below uses a second object
        // built from the same id.
        Log.e("comes==>",userPool.getUser(userId).userId)
        userPool.getUser(userId).getDetailsInBackground(userDetailsHandler)
    }
    /**
     * Completes a reset started by forgotPassword by sending the code delivered then plus the new
     * password, and reuses forgotPasswordHandler, whose onSuccess reports "success".
     */
    fun confirmNewPasswordWithUsername(username: String,password: String,confirmationCode: String,listener: CognitoListener) {
        this.listener=listener

        val user: CognitoUser =userPool.getUser(username)
        Log.e("here id",user.userId)

        user.confirmPasswordInBackground(confirmationCode, password, forgotPasswordHandler)
    }
    /**
     * Declared as a fun interface so callers can pass a lambda; depending on the call, message
     * holds a username, sub, destination, fixed text or error text.
     */
    fun interface CognitoListener{
        fun onResponse(success: Boolean, message: String)
    }

}
