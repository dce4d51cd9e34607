// Stand-in for the AWS SDK's com.amazonaws.services.cognitoidentityprovider.model.AmazonCognitoIdentityProviderException: base of the user pool errors.
package com.amazonaws.services.cognitoidentityprovider.model;

/** An error answered by the user pool. */
public class AmazonCognitoIdentityProviderException extends RuntimeException {
    /**
     * Not an AmazonServiceException here: a message only, no error code.
     */
    public AmazonCognitoIdentityProviderException(String message) {
        super(message);
    }
}
