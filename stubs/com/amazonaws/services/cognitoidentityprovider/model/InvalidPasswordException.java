// Stand-in for the AWS SDK's com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException.
package com.amazonaws.services.cognitoidentityprovider.model;

/** A password that breaks the pool's password policy. */
public class InvalidPasswordException extends AmazonCognitoIdentityProviderException {
    public InvalidPasswordException(String message) {
        super(message);
    }
}
