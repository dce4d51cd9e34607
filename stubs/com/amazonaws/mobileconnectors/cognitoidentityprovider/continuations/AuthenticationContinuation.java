// Stand-in for the AWS Cognito user pool SDK's continuations.AuthenticationContinuation.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

/** Handed to AuthenticationHandler.getAuthenticationDetails: set the credentials, then continue. */
public abstract class AuthenticationContinuation {
    private AuthenticationDetails authenticationDetails;

    public void setAuthenticationDetails(AuthenticationDetails authenticationDetails) {
        this.authenticationDetails = authenticationDetails;
    }

    /** The credentials set so far, null before setAuthenticationDetails. */
    protected AuthenticationDetails getAuthenticationDetails() {
        return authenticationDetails;
    }

    /** Signs in with the credentials set; the handler then gets onSuccess or onFailure. */
    public abstract void continueTask();
}
