// Stand-in for the AWS Cognito user pool SDK's continuations.ChallengeContinuation: only the type.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

/** A sign-in challenge. The in-memory pool here asks none, so none is ever made. */
public class ChallengeContinuation {
    ChallengeContinuation() {
    }
}
