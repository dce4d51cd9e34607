// Stand-in for the AWS SDK's com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException.
package com.amazonaws.services.cognitoidentityprovider.model;

/** A sign-up under a user name that is taken. */
public class UsernameExistsException extends AmazonCognitoIdentityProviderException {
    public UsernameExistsException(String message) {
        super(message);
    }
}
