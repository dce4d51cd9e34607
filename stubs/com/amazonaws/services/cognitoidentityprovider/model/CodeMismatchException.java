// Stand-in for the AWS SDK's com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException.
package com.amazonaws.services.cognitoidentityprovider.model;

/** A wrong confirmation or reset code. */
public class CodeMismatchException extends AmazonCognitoIdentityProviderException {
    public CodeMismatchException(String message) {
        super(message);
    }
}
