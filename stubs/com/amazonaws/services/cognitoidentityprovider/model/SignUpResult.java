// Stand-in for the AWS SDK's com.amazonaws.services.cognitoidentityprovider.model.SignUpResult.
package com.amazonaws.services.cognitoidentityprovider.model;

/** The answer to a sign-up: the new user's sub (its unique id). */
public class SignUpResult {
    /**
     * Only userSub here; no userConfirmed or code delivery details.
     */
    private String userSub;

    public String getUserSub() {
        return userSub;
    }

    public void setUserSub(String userSub) {
        this.userSub = userSub;
    }
}
