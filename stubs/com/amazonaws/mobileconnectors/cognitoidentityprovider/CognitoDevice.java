// Stand-in for the AWS Cognito user pool SDK's CognitoDevice: only the type.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/** A remembered device. The pool here tracks no devices, so sign-ins report none (null). */
public class CognitoDevice {
    CognitoDevice() {
    }
}
