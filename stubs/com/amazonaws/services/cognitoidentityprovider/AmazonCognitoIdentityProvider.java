// Stand-in for the AWS SDK's com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProvider (the service client interface): only the type.
package com.amazonaws.services.cognitoidentityprovider;

/** The user pool service's client. The in-memory pool here needs no client, so nothing implements it. */
public interface AmazonCognitoIdentityProvider {
}
