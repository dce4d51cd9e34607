// Stand-in for the AWS Cognito user pool SDK's CognitoUserSession.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/** The session of a signed-in user. */
public class CognitoUserSession {
    /**
     * Holds only the name here; the SDK's session carries the user's tokens.
     */
    private final String username;

    CognitoUserSession(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
