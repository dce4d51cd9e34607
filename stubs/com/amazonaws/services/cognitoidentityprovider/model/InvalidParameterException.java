// Stand-in for the AWS SDK's com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException.
package com.amazonaws.services.cognitoidentityprovider.model;

/** A request that the user's state does not allow. */
public class InvalidParameterException extends AmazonCognitoIdentityProviderException {
    public InvalidParameterException(String message) {
        super(message);
    }
}
