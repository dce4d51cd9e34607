// Stand-in for Agora's io.agora.media.RtcTokenBuilder2 (the token-builder source apps copy in; not in any served artifact). Own format: the inputs, signed with HMAC-SHA256 keyed by the app certificate, URL-safe Base64.
package io.agora.media;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RtcTokenBuilder2 {
    public enum Role {
        ROLE_PUBLISHER(1),
        ROLE_SUBSCRIBER(2);

        public final int initValue;

        Role(int initValue) {
            this.initValue = initValue;
        }
    }

    /**
     * A token for uid (0: any uid) in channelName with role's privileges. tokenExpire and
     * privilegeExpire are the seconds, from now, for which the token and the privileges hold.
     * Returns "" when the app certificate is missing, as then the channel takes no token.
     */
    public String buildTokenWithUid(String appId, String appCertificate, String channelName, int uid, Role role,
                                    int tokenExpire, int privilegeExpire) {
        if (appCertificate == null || appCertificate.isEmpty()) return "";
        long issuedAt = System.currentTimeMillis() / 1000;
        String payload = String.join("\n", appId, channelName, Integer.toUnsignedString(uid),
                String.valueOf(role.initValue), String.valueOf(issuedAt),
                String.valueOf(tokenExpire), String.valueOf(privilegeExpire));
        byte[] signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appCertificate.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            signature = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        // The token here does not follow the layout of Agora's tokens, which begin with 007, so an
        // Agora channel that checks tokens does not accept it.
        return base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "." + base64.encodeToString(signature);
    }
}
