// Stand-in for the AWS Cognito user pool SDK's CognitoUserAttributes.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import java.util.HashMap;
import java.util.Map;

/** Named user attributes (email, phone_number, ...). */
public class CognitoUserAttributes {
    private final Map<String, String> attributes = new HashMap<>();

    public CognitoUserAttributes() {
    }

    public void addAttribute(String attributeName, String attributeValue) {
        attributes.put(attributeName, attributeValue);
    }

    Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}
