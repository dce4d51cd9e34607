// Stand-in for the AWS Cognito user pool SDK's CognitoUserPool: a user pool kept in memory, no network.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult;
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A user pool whose users live in memory for the life of the process, shared by every pool object
 * made with the same pool id. Codes are not mailed: the last code sent to each user is in
 * {@link #sentCodes}. Requests are done at once; their handlers are called on the main thread
 * afterwards, as the SDK calls them after its background request.
 */
public class CognitoUserPool {
    /** The last confirmation or password-reset code sent to each user, by user name. */
    public static final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    /** Shortest password that the pool's password policy allows. */
    static final int MIN_PASSWORD_LENGTH = 8;

    /** One user of a pool. */
    static final class Record {
        String password;
        final Map<String, String> attributes;
        final String sub = UUID.randomUUID().toString();
        boolean confirmed;
        String confirmationCode;
        String resetCode;

        Record(String password, Map<String, String> attributes) {
            this.password = password;
            this.attributes = attributes;
        }
    }

    private static final Map<String, Map<String, Record>> POOLS = new HashMap<>();
    private static final Map<String, String> CURRENT_USER = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String userPoolId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret, Regions region) {
        // Only the pool id is kept; the context, client id, secret and region are ignored, and no
        // service is reached.
        this.userPoolId = userPoolId;
    }

    public void signUpInBackground(String userId, String password, CognitoUserAttributes userAttributes,
            Map<String, String> validationData, SignUpHandler callback) {
        final Record record;
        synchronized (POOLS) {
            Map<String, Record> users = users();
            if (users.containsKey(userId)) {
                post(() -> callback.onFailure(new UsernameExistsException("User already exists")));
                return;
            }
            // The policy here is a fixed length check, while the service applies the pool's
            // configured policy, which can also ask for character classes.
            if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
                post(() -> callback.onFailure(new InvalidPasswordException(
                        "Password did not conform with policy: Password not long enough")));
                return;
            }
            record = new Record(password, userAttributes.getAttributes());
            users.put(userId, record);
            record.confirmationCode = newCode(userId);
        }
        SignUpResult result = new SignUpResult();
        result.setUserSub(record.sub);
        CognitoUser user = getUser(userId);
        post(() -> callback.onSuccess(user, result));
    }

    /** The last user signed in through this pool and not signed out (its id is null if none). */
    public CognitoUser getCurrentUser() {
        // The signed-in user lasts only while the process runs here; the SDK keeps it in the app's
        // stored preferences across restarts.
        synchronized (POOLS) {
            return new CognitoUser(this, CURRENT_USER.get(userPoolId));
        }
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(this, userId);
    }

    // ---------------------------------------------------------------- for CognitoUser

    /** This pool's users by name; callers hold the lock on POOLS. */
    Map<String, Record> users() {
        Map<String, Record> users = POOLS.get(userPoolId);
        if (users == null) {
            users = new HashMap<>();
            POOLS.put(userPoolId, users);
        }
        return users;
    }

    Object lock() {
        return POOLS;
    }

    void setCurrentUser(String userId) {
        synchronized (POOLS) {
            if (userId == null) CURRENT_USER.remove(userPoolId);
            else CURRENT_USER.put(userPoolId, userId);
        }
    }

    String currentUserId() {
        synchronized (POOLS) {
            return CURRENT_USER.get(userPoolId);
        }
    }

    /** A new six-digit code for the user, "sent" by putting it into sentCodes. */
    static String newCode(String userId) {
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
        sentCodes.put(userId, code);
        return code;
    }

    void post(Runnable callback) {
        mainHandler.post(callback);
    }
}
