// Stand-in for the AWS Cognito user pool SDK's continuations.ForgotPasswordContinuation.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;

/** Handed to ForgotPasswordHandler.getResetCode: tells where the reset code was sent. */
public class ForgotPasswordContinuation {
    /**
     * No verification code, password or continueTask here; the new password goes through
     * CognitoUser.confirmPasswordInBackground.
     */
    private final CognitoUserCodeDeliveryDetails parameters;

    public ForgotPasswordContinuation(CognitoUserCodeDeliveryDetails parameters) {
        this.parameters = parameters;
    }

    public CognitoUserCodeDeliveryDetails getParameters() {
        return parameters;
    }
}
