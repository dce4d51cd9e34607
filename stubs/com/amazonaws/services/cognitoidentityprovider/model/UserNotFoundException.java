// Stand-in for the AWS SDK's com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException.
package com.amazonaws.services.cognitoidentityprovider.model;

/** A user name the pool does not know. */
public class UserNotFoundException extends AmazonCognitoIdentityProviderException {
    public UserNotFoundException(String message) {
        super(message);
    }
}
