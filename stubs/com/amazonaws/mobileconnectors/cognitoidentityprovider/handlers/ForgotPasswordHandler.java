// Stand-in for the AWS Cognito user pool SDK's handlers.ForgotPasswordHandler.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;

/** A password reset: getResetCode once the code is sent, onSuccess once the new password is set. */
public interface ForgotPasswordHandler {
    void onSuccess();

    void getResetCode(ForgotPasswordContinuation continuation);

    void onFailure(Exception exception);
}
