// Stand-in for the AWS SDK's com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException.
package com.amazonaws.services.cognitoidentityprovider.model;

/** A sign-in of a user who has not confirmed the sign-up. */
public class UserNotConfirmedException extends AmazonCognitoIdentityProviderException {
    public UserNotConfirmedException(String message) {
        super(message);
    }
}
