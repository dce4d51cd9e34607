// Stand-in for the AWS Cognito user pool SDK's CognitoUserDetails: only the type (the app reads nothing from it).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/** A user's details, as getDetailsInBackground answers them. */
public class CognitoUserDetails {
    CognitoUserDetails() {
    }
}
