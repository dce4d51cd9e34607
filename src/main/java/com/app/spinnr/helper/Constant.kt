package com.app.spinnr.helper

import com.amazonaws.regions.Regions
import com.app.spinnr.service.ApiClient

/**
 * App-wide keys, ids and addresses. Every key and secret here is a local placeholder, not a real
 * one. Every address is built from ApiClient.BASE_URL, the one address setting, so it reaches the
 * backend on this machine.
 */
object Constant {
    // Attribution dev key (App.onCreate).
    const val APPS_FLYER = "local-appsflyer-dev-key"

    // User pool of the sign-in service (service/Cognito).
    const val AWS_POOL_ID = "local-user-pool-id"
    const val AWS_CLIENT_ID = "local-user-pool-client-id"
    const val AWS_SECRET_KEY = "local-user-pool-client-secret"
    val AWS_REGION: Regions = Regions.US_EAST_1

    // Call service app id and certificate, the same placeholders as R.string.call_APP_ID and
    // R.string.call_CERTIFICATE.
    const val CALL_APP_ID = "local-call-app-id"
    const val CALL_CERTIFICATE = "local-call-certificate"

    /**
     * Push server key, stored Base64-encoded: callers read it through decodeMessage. This one
     * encodes a local placeholder key.
     */
    const val NOT_TOKEN = "bG9jYWwtZmNtLXNlcnZlci1rZXk="

    /**
     * Folder of profile pictures and squad thumbnails. Callers append "<username>.jpeg" or
     * "<squadid>.jpeg", so it ends with "/".
     */
    val PROFILE_IMG_URL = ApiClient.BASE_URL + "profiles/"

    // Image shown in a video call while a camera is off.
    val VIDEO_CALL_BACKGROUND = ApiClient.BASE_URL + "support/video-call-background.png"

    // Page opened by the shop button on the profile tab.
    val SHOP_LINK = ApiClient.BASE_URL + "shop"

    // The support account, which is added to every squad as a member.
    const val SPINNR_SUPPORT_GUID = "support-guid"

    // Squads every user belongs to: the welcome squad and the support squad. They cannot be left
    // or shared like other squads.
    const val WELCOME_SQUAD_ID = "welcome-squad"
    const val SUPPORT_SQUAD_ID = "support-squad"
}
