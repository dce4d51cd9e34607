// Stand-in for the AWS SDK's com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException.
package com.amazonaws.services.cognitoidentityprovider.model;

/** Too many attempts. */
public class LimitExceededException extends AmazonCognitoIdentityProviderException {
    public LimitExceededException(String message) {
        super(message);
    }
}
