// Stand-in for the AWS Cognito user pool SDK's continuations.MultiFactorAuthenticationContinuation: only the type.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

/** A request for an MFA code. The in-memory pool here has no MFA, so none is ever made. */
public class MultiFactorAuthenticationContinuation {
    MultiFactorAuthenticationContinuation() {
    }
}
