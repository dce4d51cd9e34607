// Stand-in for the AWS Cognito user pool SDK's handlers.GenericHandler.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

/** The outcome of a request that answers nothing but success. */
public interface GenericHandler {
    void onSuccess();

    void onFailure(Exception exception);
}
