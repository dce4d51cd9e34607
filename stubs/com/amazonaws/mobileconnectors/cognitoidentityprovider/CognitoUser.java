// Stand-in for the AWS Cognito user pool SDK's CognitoUser: one user of the in-memory CognitoUserPool.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;

/** A user of a pool, by name; every request reads and changes the pool's record of that name. */
public class CognitoUser {
    private final CognitoUserPool pool;
    private final String userId;

    CognitoUser(CognitoUserPool pool, String userId) {
        this.pool = pool;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Signs in: the handler is asked for the credentials (getAuthenticationDetails), and the
     * continuation checks them when continued.
     */
    public void getSessionInBackground(AuthenticationHandler callback) {
        AuthenticationContinuation continuation = new AuthenticationContinuation() {
            @Override
            public void continueTask() {
                AuthenticationDetails details = getAuthenticationDetails();
                String name = details != null && details.getUserId() != null ? details.getUserId() : userId;
                String password = details == null ? null : details.getPassword();
                Exception error;
                synchronized (pool.lock()) {
                    CognitoUserPool.Record record = pool.users().get(name);
                    if (record == null) error = new UserNotFoundException("User does not exist.");
                    else if (password == null || !password.equals(record.password))
                        error = new NotAuthorizedException("Incorrect username or password.");
                    else if (!record.confirmed) error = new UserNotConfirmedException("User is not confirmed.");
                    else error = null;
                }
                if (error != null) {
                    pool.post(() -> callback.onFailure(error));
                    return;
                }
                pool.setCurrentUser(name);
                CognitoUserSession session = new CognitoUserSession(name);
                pool.post(() -> callback.onSuccess(session, null));
            }
        };
        // The handler is always asked for credentials here, while the SDK first answers onSuccess
        // from a cached session that is still valid, without asking.
        pool.post(() -> callback.getAuthenticationDetails(continuation, userId));
    }

    public void confirmSignUpInBackground(String confirmationCode, boolean forcedAliasCreation, GenericHandler callback) {
        Exception error;
        synchronized (pool.lock()) {
            CognitoUserPool.Record record = pool.users().get(userId);
            if (record == null) error = new UserNotFoundException("Username/client id combination not found.");
            else if (record.confirmed)
                error = new NotAuthorizedException("User cannot be confirmed. Current status is CONFIRMED");
            else if (confirmationCode == null || !confirmationCode.equals(record.confirmationCode))
                error = new CodeMismatchException("Invalid verification code provided, please try again.");
            else {
                record.confirmed = true;
                record.confirmationCode = null;
                error = null;
            }
        }
        if (error != null) pool.post(() -> callback.onFailure(error));
        else pool.post(callback::onSuccess);
    }

    public void resendConfirmationCodeInBackground(VerificationHandler callback) {
        Exception error = null;
        CognitoUserCodeDeliveryDetails delivery = null;
        synchronized (pool.lock()) {
            CognitoUserPool.Record record = pool.users().get(userId);
            if (record == null) error = new UserNotFoundException("Username/client id combination not found.");
            else if (record.confirmed) error = new InvalidParameterException("User is already confirmed.");
            else {
                record.confirmationCode = CognitoUserPool.newCode(userId);
                delivery = new CognitoUserCodeDeliveryDetails(destination(record));
            }
        }
        if (error != null) {
            Exception e = error;
            pool.post(() -> callback.onFailure(e));
        } else {
            CognitoUserCodeDeliveryDetails d = delivery;
            pool.post(() -> callback.onSuccess(d));
        }
    }

    /** Sends a reset code; the handler's getResetCode is told where it went. */
    public void forgotPasswordInBackground(ForgotPasswordHandler callback) {
        Exception error = null;
        String destination = null;
        synchronized (pool.lock()) {
            CognitoUserPool.Record record = pool.users().get(userId);
            if (record == null) error = new UserNotFoundException("Username/client id combination not found.");
            else if (!record.confirmed || destination(record) == null)
                error = new InvalidParameterException("Cannot reset password for the user as there is no "
                        + "registered/verified email or phone_number");
            else {
                record.resetCode = CognitoUserPool.newCode(userId);
                destination = destination(record);
            }
        }
        if (error != null) {
            Exception e = error;
            pool.post(() -> callback.onFailure(e));
        } else {
            ForgotPasswordContinuation continuation =
                    new ForgotPasswordContinuation(new CognitoUserCodeDeliveryDetails(destination));
            pool.post(() -> callback.getResetCode(continuation));
        }
    }

    /** Sets a new password with the code that forgotPasswordInBackground sent. */
    public void confirmPasswordInBackground(String verificationCode, String newPassword, ForgotPasswordHandler callback) {
        Exception error;
        synchronized (pool.lock()) {
            CognitoUserPool.Record record = pool.users().get(userId);
            if (record == null) error = new UserNotFoundException("Username/client id combination not found.");
            else if (record.resetCode == null || !record.resetCode.equals(verificationCode))
                error = new CodeMismatchException("Invalid verification code provided, please try again.");
            else if (newPassword == null || newPassword.length() < CognitoUserPool.MIN_PASSWORD_LENGTH)
                error = new InvalidPasswordException("Password did not conform with policy: Password not long enough");
            else {
                record.password = newPassword;
                record.resetCode = null;
                error = null;
            }
        }
        if (error != null) pool.post(() -> callback.onFailure(error));
        else pool.post(callback::onSuccess);
    }

    /** Answers the user's details if the pool has the user. */
    public void getDetailsInBackground(GetDetailsHandler callback) {
        boolean known;
        synchronized (pool.lock()) {
            known = pool.users().containsKey(userId);
        }
        // The details answered here carry nothing, unlike the SDK's, which hold the user's
        // attributes and settings.
        if (known) pool.post(() -> callback.onSuccess(new CognitoUserDetails()));
        else pool.post(() -> callback.onFailure(new UserNotFoundException("User does not exist.")));
    }

    /** Ends the session of this user, if it is the pool's signed-in user. */
    public void signOut() {
        if (userId != null && userId.equals(pool.currentUserId())) pool.setCurrentUser(null);
    }

    /** Where codes go: the e-mail address, else the phone number, masked as the service masks them. */
    private static String destination(CognitoUserPool.Record record) {
        String email = record.attributes.get("email");
        if (email != null && email.indexOf('@') > 0) {
            int at = email.indexOf('@');
            return email.charAt(0) + "***" + email.substring(at);
        }
        String phone = record.attributes.get("phone_number");
        if (phone != null && phone.length() > 4) {
            return "+*******" + phone.substring(phone.length() - 4);
        }
        return null;
    }
}
