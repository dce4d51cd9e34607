// Stand-in for the AWS Cognito user pool SDK's CognitoUserCodeDeliveryDetails.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/** Where a code was sent: the masked e-mail address or phone number. */
public class CognitoUserCodeDeliveryDetails {
    private final String destination;

    public CognitoUserCodeDeliveryDetails(String destination) {
        this.destination = destination;
    }

    public String getDestination() {
        return destination;
    }
}
