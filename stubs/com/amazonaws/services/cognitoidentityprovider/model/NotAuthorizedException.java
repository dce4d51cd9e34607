// Stand-in for the AWS SDK's com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException.
package com.amazonaws.services.cognitoidentityprovider.model;

/** A wrong password, or a user already confirmed. */
public class NotAuthorizedException extends AmazonCognitoIdentityProviderException {
    public NotAuthorizedException(String message) {
        super(message);
    }
}
