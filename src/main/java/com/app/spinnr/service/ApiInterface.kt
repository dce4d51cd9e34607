package com.app.spinnr.service

import com.app.spinnr.App
import com.app.spinnr.ai.SpinnyMessageRequest
import com.app.spinnr.frag.FragManageAccount
import com.app.spinnr.frag.FragNotificationSettings
import com.app.spinnr.frag.FragSelectIntroMessage
import com.app.spinnr.frag.profile.FragProfileVideos
import com.app.spinnr.frag.tabs.FragNotification
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.FavModel
import com.app.spinnr.model.FavUpdateRequestModel
import com.app.spinnr.model.FilterModel
import com.app.spinnr.model.FriendRequest
import com.app.spinnr.model.MediaConcatModel
import com.app.spinnr.model.NotificationModel
import com.app.spinnr.model.NotificationSettingImpl
import com.app.spinnr.model.PreferenceRequest
import com.app.spinnr.model.PreferencesModel
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.model.RefDataModel
import com.app.spinnr.model.SearchPlaceModel
import com.app.spinnr.model.SendNotificationRequest
import com.app.spinnr.model.ServeModel
import com.app.spinnr.model.ServeSave
import com.app.spinnr.model.SpotifyAccessToken
import com.app.spinnr.model.SpotifyArtistModel
import com.app.spinnr.model.SpotifyRefreshTokenModel
import com.app.spinnr.model.TopicModelImpl
import com.app.spinnr.model.UpdateMediaRequest
import com.app.spinnr.model.UserDataUpdateModel
import com.app.spinnr.model.UserFlagImplModel
import com.app.spinnr.model.UserUpdateSpotifyModel
import com.app.spinnr.model.VideoModel
import com.app.spinnr.model.VideoUploadModel
import com.app.spinnr.model.home.BrowseModel
import com.app.spinnr.model.home.PaginationResponseModel
import com.app.spinnr.model.search.PreferenceFilter
import com.app.spinnr.util.NotificationRequest
import com.google.gson.JsonElement
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiInterface {

    /**
     * status is a var, so a list item can be updated locally after it is decoded. The other fields
     * are fixed once built.
     */
    data class VideoIntroMessage(val fromusername: String, val fromguid: String, val username: String, val value: String, var status: String)
    data class VideoIntroMessageResponse(val code: String, val msg: String, val intros: List<VideoIntroMessage>, val currentPage: Int)

    @FormUrlEncoded
    @POST("postSaveVoipToken.php")
    fun postSaveVoipToken(@Field("guid") guid: String,
                          @Field("username") username: String,
                          @Field("devicetype") devicetype: String,
                          @Field("token") token: String): Call<ResponseBean<JsonElement>>


    @FormUrlEncoded
    @POST("postSendVoipNotification.php")
    fun postSendVoipNotification(@Field("caller") caller : String,
                                 @Field("caller_guid") caller_guid : String,
                                 @Field("receiver") receiver : String,
                                 @Field("channel") channel : String,
                                 @Field("type") type : String,
                                 @Field("other") other : String): Call<ResponseBean<JsonElement>>

    /**
     * This shares its name and endpoint with the four-argument postSaveVoipToken above. Kotlin
     * picks the overload by argument count: four strings send the device token fields, and six
     * send caller, receiver, channel, type and other.
     */
    @FormUrlEncoded
    @POST("postSaveVoipToken.php")
    fun postSaveVoipToken(@Field("caller") caller : String,
                          @Field("caller_guid") caller_guid : String,
                          @Field("receiver") receiver : String,
                          @Field("channel") channel : String,
                          @Field("type") type : String,
                          @Field("other") other : String): Call<ResponseBean<JsonElement>>

    @POST("getAppVersion.php")
    fun getAppVersion(@Body body: App.GetAppVersionBody): Call<App.GetAppVersionResponse>

    /**
     * The value passed as search_string reaches the server as eventid.
     */
    @FormUrlEncoded
    @POST("postAddEventAttendees.php")
    fun addEventAttendees(@Field("guid") guid: String, @Field("username") username: String,
                          @Field("eventid") search_string: String): Call<ResponseBean<JsonElement>>

    /**
     * The value passed as search_string reaches the server as eventid, as it does in
     * addEventAttendees.
     */
    @FormUrlEncoded
    @POST("postRemoveEventAttendees.php")
    fun removeEventAttendees(@Field("guid") guid: String, @Field("username") username: String,
                             @Field("eventid") search_string: String): Call<ResponseBean<JsonElement>>

    /**
     * There are three interest slots; the second and third may be left out (Retrofit drops null
     * parts). The bracketed part names let a PHP endpoint read them as one array. The image part
     * is required, so an event cannot be created without a file.
     */
    @Multipart
    @POST("postCreateEvents.php")
    fun postCreateEvents(@Part("guid") guid: RequestBody,
                         @Part("username") username: RequestBody,
                         @Part("title") title: RequestBody,
                         @Part("description") description: RequestBody,
                         @Part("start_date") start_date: RequestBody,
                         @Part("end_date") end_date: RequestBody,
                         @Part("location") location: RequestBody,
                         @Part("address") address: RequestBody,
                         @Part("event_type") event_type: RequestBody,
                         @Part("link") link: RequestBody,
                         @Part("squad_id") userid: RequestBody,
                         @Part("latitude") latitude: RequestBody,
                         @Part("longitude") longitude: RequestBody,
                         @Part("interest[0]") interest0: RequestBody,
                         @Part("interest[1]") interest1: RequestBody?,
                         @Part("interest[2]") interest2: RequestBody?,
                         @Part("visibility") visibility: RequestBody,
                         @Part event_image: MultipartBody.Part): Call<ResponseBean<JsonElement>>

    /**
     * This mirrors postCreateEvents plus the leading id part; here the squad id and the image may
     * be left out too, when the event has no squad or keeps its photo.
     */
    @Multipart
    @POST("postUpdateEvents.php")
    fun postUpdateEvents(@Part("id") id: RequestBody,
                         @Part("guid") guid: RequestBody,
                         @Part("username") username: RequestBody,
                         @Part("title") title: RequestBody,
                         @Part("description") description: RequestBody,
                         @Part("start_date") start_date: RequestBody,
                         @Part("end_date") end_date: RequestBody,
                         @Part("location") location: RequestBody,
                         @Part("address") address: RequestBody,
                         @Part("event_type") event_type: RequestBody,
                         @Part("link") link: RequestBody,
                         @Part("squad_id") userid: RequestBody?,
                         @Part("latitude") latitude: RequestBody,
                         @Part("longitude") longitude: RequestBody,
                         @Part("interest[0]") interest0: RequestBody,
                         @Part("interest[1]") interest1: RequestBody?,
                         @Part("interest[2]") interest2: RequestBody?,
                         @Part("visibility") visibility: RequestBody,
                         @Part event_image: MultipartBody.Part?): Call<ResponseBean<JsonElement>>


    @FormUrlEncoded
    @POST("getEventDetails.php")
    fun getEventDetails(@Field("event_id") id: String,
                        @Field("guid") guid: String,
                        @Field("username") username: String): Call<ResponseBean<EventsImpl.EventsModel>>

    /**
     * The value passed as search_string reaches the server as eventid.
     */
    @FormUrlEncoded
    @POST("postMarkFavouriteEvent.php")
    fun markFavorite(@Field("guid") guid: String,
                     @Field("username") username: String,
                     @Field("eventid") search_string: String): Call<ResponseListBean<EventsImpl.EventsModel>>


    @FormUrlEncoded
    @POST("getEvents.php")
    fun searchEvents(@Field("guid") guid: String,
                     @Field("username") username: String,
                     @Field("type") type: String,
                     @Field("search_string") search_string: String,
                     @Field("squad_id") squad_id: String):
            Call<ResponseListBean<EventsImpl.EventsModel>>

    /**
     * page is carried as a String in the JSON body, not as a number.
     */
    data class EventsRequest(val guid: String,
                             val username: String,
                             val searchContent: String,
                             val type: String,
                             val page: String)
    @POST("eventsAction.php")
    fun getEvents(@Body body: EventsRequest):
            Call<EventsImpl>



    /**
     * bypassCheck is sent as the text "true" or "false".
     */
    @FormUrlEncoded
    @POST("checkDeviceIdentity.php")
    fun checkDeviceIdentity(@Field("devicetype") deviceType: String,
                            @Field("device_identifier") deviceIdentifier: String,
                            @Field("bypass_check") bypassCheck: Boolean):
            Call<JsonElement>


    @Streaming
    @GET
    fun spinnyV3(@Url url: String, @Body body: SpinnyMessageRequest): Call<ResponseBody>

    /**
     * This takes a full URL. The body arrives as a ResponseBody, which the caller must close once
     * it has read it.
     */
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

    /**
     * Kotlin fills the default URL in at the call site, so Retrofit always receives a full URL
     * here and the base URL is ignored. The caller supplies all headers, including any
     * authorization, on every call.
     */
    @POST
    fun sendNotification(@HeaderMap headers: Map<String, String>,
                         @Url url: String = "https://fcm.googleapis.com/fcm/send",
                         @Body request: NotificationRequest
    ): Call<JsonElement>

    @GET("moderate_text.php")
    fun moderate_text(): Call<ResponseListBean<JsonElement>>


    @Multipart
    @POST("moderateImages.php")
    fun moderateImage(@Part("guid") guid: RequestBody,
                      @Part("username") username: RequestBody,
                      @Part("type") type: RequestBody,
                      @Part image: MultipartBody.Part
    ): Call<ResponseMessage>

    /**
     * page is sent as its decimal text, so the first page of intros is requested as "1" if callers
     * start at 1.
     */
    @FormUrlEncoded
    @POST("manageIntroMessages.php")
    fun getIntroMessage(@Field("username") username: String, @Field("guid") guid: String, @Field("status") status: String, @Field("page") page: Int
    ): Call<FragSelectIntroMessage.IntroMessageResponse>

    @FormUrlEncoded
    @POST("postUnlockedvideo.php")
    fun unlockVideo(@Field("toguid") toguid: String,
                    @Field("eventtype") eventtype: String,
                    @Field("fromguid") fromguid: String
    ): Call<JsonElement>

    @FormUrlEncoded
    @POST("getIntroMessages.php")
    fun getIntroMessages(@Field("guid") guid: String,
                         @Field("username") username: String,
                         @Field("toguid") toguid: String? = null,
                         @Field("markAsRead") markAsRead: Boolean = false): Call<ResponseListBean<ResponseListBean.IntroMessage>>

    @POST("postFriendAction.php")
    fun postFriendAction(@Body body: FriendRequest): Call<FriendRequest.FriendRequestResponse>


    /**
     * The value passed as id reaches the server under the status key.
     */
    @FormUrlEncoded
    @POST("getVideoIntroMessages.php")
    fun videoIntroMessage(@Field("username") username: String, @Field("guid") guid: String, @Field("status") id: String
    ): Call<VideoIntroMessageResponse>


    /**
     * Unlike a null, the empty default is still sent, as an "id" key with no value.
     */
    @FormUrlEncoded
    @POST("saveIntroMessage.php")
    fun saveIntroMessage(@Field("username") username: String, @Field("guid") guid: String, @Field("action") action: String, @Field("title") title: String, @Field("message") message: String,
                         @Field("id") id: String = ""
    ): Call<JsonElement>

    @FormUrlEncoded
    @POST("deleteIntroMessage.php")
    fun deleteIntroMessage(@Field("username") username: String, @Field("guid") guid: String, @Field("id") id: String
    ): Call<JsonElement>

    /**
     * This takes a full URL and ignores the base URL. The caller builds any query string.
     */
    @GET
    fun placeDetail(@Url url: String): Call<JsonElement>

    /**
     * The filePart must carry its own part name and filename. Only the text parts get their names
     * from the annotations.
     */
    @POST("uploadVideo.php")
    @Multipart
    fun uploadMedia(
        @Part("guid") guid: RequestBody,
        @Part("username") username: RequestBody,
        @Part("questionid") questionid: RequestBody,
        @Part("category") category: RequestBody,
        @Part("name") name: RequestBody,
        @Part filePart: MultipartBody.Part
    ): Call<VideoUploadModel>

    /**
     * Both the audio and the image part are required. The category part is filled from the
     * parameter named type.
     */
    @Multipart
    @POST("createVideoFile.php")
    fun uploadAudioImageMedia(@Part("guid") guid: RequestBody,
                              @Part("username") username: RequestBody,
                              @Part("questionid") questionid: RequestBody,
                              @Part("category") type: RequestBody,
                              @Part("answertxt") answertxt: RequestBody,
                              @Part("vidstatus") vidstatus: RequestBody,
                              @Part("vidsequence") vidsequence: RequestBody,
                              @Part("name") name: RequestBody,
                              @Part audio_file: MultipartBody.Part,
                              @Part image: MultipartBody.Part
    ): Call<VideoUploadModel>

    @FormUrlEncoded
    @POST("deleteUserMedia.php")
    fun deleteVideo(@Field("username") username: String,
                    @Field("guid") guid: String, @Field("videoId") videoid: String
    ): Call<ResponseMessage>

    @POST("renameUserprofileVideos.php")
    fun renameUserProfileVideos(@Body request: FragProfileVideos.UpdateVideoTitleRequest): Call<ResponseBean<JsonElement>>


    @FormUrlEncoded
    @POST("getCred.php")
    fun getCreds(@Field("guid") guid: String,
                 @Field("username") username: String
    ): Call<CoinModelImpl>

    /**
     * cred is sent as text, so a caller converts any number before passing it.
     */
    @FormUrlEncoded
    @POST("postCred.php")
    fun updateCoin(@Field("username") username: String,
                   @Field("guid") guid: String,
                   @Field("cred") cred: String,
                   @Field("credid") credid: String,
                   @Field("description") description: String,
                   @Field("name") name: String,
                   @Field("type") type: String
    ): Call<ResponseBean<ProfileModel>>


    @POST("searchUsers.php")
    fun searchUsers(@Body request: FilterModel): Call<ResponseListBean<VideoModel>>

    @FormUrlEncoded
    @POST("searchUserAction.php")
    fun searchUsers3(@Field("guid") guid: String,
                     @Field("username") username: String,
                     @Field("type") type: String,
                     @Field("searchContent") content: String,
                     @Field("searchFor") searchFor: String,
                     @Field("page") page: Int
    ): Call<ResponseListBean<ProfileModel>>

    /**
     * This takes a full URL and ignores the base URL, and the response is decoded as
     * SearchPlaceModel.
     */
    @GET
    fun searchPlace(@Url url: String): Call<SearchPlaceModel>

    @FormUrlEncoded
    @POST("postUser.php")
    fun updateProfile(@FieldMap request: Map<String, String>): Call<ResponseBean<ProfileModel>>

    @FormUrlEncoded
    @POST("postUser.php")
    fun updateApproveStatus(@FieldMap request: Map<String, String>): Call<ResponseBean<ProfileModel>>

    /**
     * This goes through the registered converter, not form encoding, so the server receives a
     * request body rather than form fields.
     */
    @POST("postUser.php")
    fun updateProfile(@Body body: FragManageAccount.UpdateEmail): Call<ResponseMessage>


    @POST("postUserFavs.php")
    fun setUserFav(@Body request: FavModel): Call<ResponseBean<JsonElement>>

    @FormUrlEncoded
    @POST("getDailySpin.php")
    fun userMedia(@Field("guid") guid: String,
                  @Field("username") username: String,
                  @Field("category") category: String
    ): Call<ResponseListBean<VideoModel>>


    @POST("updateUsermedia.php")
    fun updateUserMedia(@Body request: UpdateMediaRequest): Call<ResponseBean<JsonElement>>


    /**
     * This shares UpdateMediaRequest with updateUserMedia but posts to a separate endpoint.
     */
    @POST("updateVideoSequence.php")
    fun updateVideoSequence(@Body request: UpdateMediaRequest): Call<ResponseBean<JsonElement>>

    @POST("getUserFavs.php")
    fun getUserFav(@Body request: FavModel): Call<ResponseListBean<FavModel>>


    @POST("postFriendrequest.php")
    fun setUserFavRequest(@Body request: FavUpdateRequestModel): Call<ResponseBean<JsonElement>>

    //TOPIC
    @POST("postSuggestedTopic.php")
    fun suggestedTopic(@Body request: TopicModelImpl): Call<ResponseBean<JsonElement>>

    //In App Notification
    @FormUrlEncoded
    @POST("getInAppNotificationList.php")
    fun notificationList(@Field("guid") toguid: String,
                         @Field("username") username: String): Call<ResponseListBean<NotificationModel>>

    @POST("readDeleteInAppNotification.php")
    fun updateNotifications(@Body request: FragNotification.NotificationUpdate): Call<ResponseMessage>


    //Spotify
    @FormUrlEncoded
    @POST("token")
    fun getAccessToken(
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Field("grant_type") grant_type: String,
        @Field("code") code: String,
        @Field("redirect_uri") redirect_uri: String
    ): Call<SpotifyAccessToken>

    /**
     * The token refresh shares the "token" path with getAccessToken. Only grant_type and
     * refresh_token differ in the body.
     */
    @FormUrlEncoded
    @POST("token")
    fun refreshAccessToken(
        @Header("Authorization") token: String,
        @Header("Content-Type") content_type: String,
        @Field("grant_type") grant_type: String,
        @Field("refresh_token") refresh_token: String
    ): Call<SpotifyRefreshTokenModel>


    /**
     * The limit of 10 is fixed in the relative path, so every call asks for at most ten artists.
     * Like the token methods, this path only reaches the Spotify service when the interface was
     * built with that service's base URL.
     */
    @GET("artists?limit=10")
    fun getArtists(@Header("Authorization") token: String,
                   @Header("Content-Type") content_type: String): Call<SpotifyArtistModel>

    //Random Question
    @POST("getRandomQuestion.php")
    fun dailySpin(): Call<JsonElement>


    @POST("postSaveUserPrefernces.php")
    fun postSaveUserPrefernces(@Body body: PreferenceRequest): Call<ResponseBean<JsonElement>>

    @POST("postUpdateSavedUserPreferences.php")
    fun postUpdateSavedUserPreferences(@Body body: PreferenceRequest): Call<ResponseBean<JsonElement>>

    @FormUrlEncoded
    @POST("postUpdateSavedUserPreferences.php")
    fun postUpdateSavedUserPreferences(
        @Field("id") id: String,
        @Field("guid") guid: String,
        @Field("username") username: String,
        @Field("name") name: String,
        @Field("age") age: String,
        @Field("radius") radius: String,
        @Field("location") location: String,
        @Field("latitude") latitude: String,
        @Field("longitude") longitude: String,
        @Field("interest") interest: List<String>,
        @Field("peopletype") peopletype: List<String>,
        @Field("ethnicity") ethnicity: List<String>,
        @Field("identity") identity: List<String>,
        @Field("religion") religion: List<String>
    ): Call<ResponseBean<JsonElement>>


    @FormUrlEncoded
    @POST("getSavedUserPreferences.php")
    fun getSavedUserPreferences(
        @Field("guid") guid: String,
        @Field("username") username: String
    ): Call<ResponseListBean<PreferencesModel>>


    @FormUrlEncoded
    @POST("getUser.php")
    fun getProfile(@Field("username") username: String): Call<ResponseListBean<ProfileStatusModel>>



    @FormUrlEncoded
    @POST("getUserprofile.php")
    fun getProfileDetail(@Field("guid") guid: String, @Field("username") username: String): Call<ResponseListBean<ProfileModel>>
    /**
     * This is the same endpoint as the two-field overload above. It also sends toguid and
     * notify_from_server, the latter as "true" or "false".
     */
    @FormUrlEncoded
    @POST("getUserprofile.php")
    fun getProfileDetail(@Field("guid") guid: String, @Field("username") username: String, @Field("toguid") toguid: String, @Field("notify_from_server") notify_from_server: Boolean): Call<ResponseListBean<ProfileModel>>

    @FormUrlEncoded
    @POST("getUser.php")
    fun getUserFromUUID(@Field("guid") guid: String): Call<ResponseListBean<ProfileStatusModel>>

    /**
     * Every one of these nine fields is always sent, even when a caller only means to change one
     * of them.
     */
    @FormUrlEncoded
    @POST("postUser.php")
    fun updateProfile(@Field("authorized") authorized: String, @Field("email") email: String, @Field("guid") guid: String, @Field("username") username: String, @Field("status") status: String, @Field("updateby") updateby: String, @Field("usertype") usertype: String, @Field("devicetype") devicetype: String, @Field("device_identifier") device_identifier: String): Call<ResponseBean<ProfileModel?>>

    /**
     * The file parts carry no name here, so each MultipartBody.Part must already hold its own
     * form-data name and filename. An empty list adds no file parts.
     */
    @Multipart
    @POST("postChatMedia.php")
    fun uploadChatMedia(
        @Part("guid") guid: RequestBody,
        @Part("username") username: RequestBody,
        @Part("to") to: RequestBody,
        @Part("conversation_type") conversationType: RequestBody,
        @Part("message_path") messagePath: RequestBody,
        @Part("message_type") messageType: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): Call<JSONObject>

    @Multipart
    @POST("deleteChatMedia.php")
    fun deleteChatMedia(
        @Part("guid") guid: RequestBody,
        @Part("username") username: RequestBody,
        @Part("message_path") messagePath: RequestBody
    ): Call<JSONObject>


    @FormUrlEncoded
    @POST("postFlaguser.php")
    fun updateUserFlag(@Field("fromguid") fromguid: String,
                       @Field("toguid") toguid: String,
                       @Field("eventtype") eventtype: String,
                       @Field("description") description: String
    ): Call<ResponseBean<ProfileModel>>


    /**
     * The file part must carry its own part name and filename.
     */
    @Multipart
    @POST("postUserpic.php")
    fun setProfilePic(
        @Part("guid") guid: RequestBody,
        @Part("username") username: RequestBody,
        @Part filePart: MultipartBody.Part
    ): Call<ResponseBean<ProfileModel>>

    /**
     * updateUserProfileRaw and updateSpotifyUserProfileRaw post to the same endpoint as JSON
     * bodies. This variant sends form fields built from the map.
     */
    @FormUrlEncoded
    @POST("postUserprofile.php")
    fun updateUserProfile(@FieldMap request: Map<String, String>): Call<ResponseBean<ProfileModel>>

    @POST("postUserprofile.php")
    fun updateUserProfileRaw(@Body request: UserDataUpdateModel): Call<ResponseBean<ProfileModel>>

    @POST("postUserprofile.php")
    fun updateSpotifyUserProfileRaw(@Body request: UserUpdateSpotifyModel): Call<ResponseBean<ProfileModel>>

    @FormUrlEncoded
    @POST("getFlagUser.php")
    fun getFlagUser(@Field("fromguid") guid: String): Call<UserFlagImplModel>


    @GET("getRefdata.php")
    fun getRefData(): Call<RefDataModel>

    /**
     * The picture part must carry its own part name and filename.
     */
    @Multipart
    @POST("postSquadpic.php")
    fun uploadSquadPic(
        @Part("guid") guid: RequestBody,
        @Part("username") username: RequestBody,
        @Part("squadid") squadid: RequestBody,
        @Part profilepic: MultipartBody.Part
    ): Call<ResponseMessage>


    /**
     * The whole form body comes from the map. A caller must put every key the endpoint expects
     * into it.
     */
    @FormUrlEncoded
    @POST("postDeviceType.php")
    fun updateDeviceType(
        @FieldMap map: Map<String, String>
    ): Call<ResponseMessage>

    @FormUrlEncoded
    @POST("userpushNotifyupdate.php")
    fun deleteNotification(
        @Field("toguid") toguid: String,
        @Field("username") username: String,
        @Field("msgid") msgid: String,
        @Field("status") status: String
    ): Call<ResponseBean<JsonElement>>

    @Multipart
    @POST("deleteSquad.php")
    fun deleteSquad(
        @Part("guid") guid: RequestBody,
        @Part("username") username: RequestBody,
        @Part("squadid") squadid: RequestBody,
    ): Call<ResponseMessage>

    @FormUrlEncoded
    @POST("userpushNotifyread.php")
    fun readNotification(
        @Field("username") username: String,
        @Field("fromusername") fromusername: String,
        @Field("msgid") msgid: String,
        @Field("status") status: String,
        @Field("readtype") readtype: String
    ): Call<ResponseMessage>

    @POST("getAllPushNotificationTypes.php")
    @FormUrlEncoded
    fun getAllPushNotificationTypes(@FieldMap body: Map<String, String>): Call<NotificationSettingImpl>

    @POST("getUserNotificationSettings.php")
    @FormUrlEncoded
    fun getUserNotificationSettings(@FieldMap body: Map<String, String>): Call<NotificationSettingImpl>

    /**
     * The settings are sent as a converter-serialized body, unlike the two form-encoded getters
     * above.
     */
    @POST("postSaveUserNotificationSettings.php")
    fun postSaveUserNotificationSettings(@Body body: FragNotificationSettings.SaveNotificationSettingBody): Call<ResponseBean<JsonElement>>

    @FormUrlEncoded
    @POST("getAppConfigurations.php")
    fun getAppConfigurations(
        @Field("username") username: String,
        @Field("guid") guid: String,
        @Field("devicetype") devicetype: String
    ): Call<ResponseListBean<ResponseListBean.AppConfiguration>>

    @POST("saveRestrictedWords.php")
    fun saveRestrictedWords(
        @Body body: App.SaveRestrictWordsBody
    ): Call<JsonElement>

    /**
     * The parameter named toguid is sent under the guid key.
     */
    @FormUrlEncoded
    @POST("getAppBadge.php")
    fun getAppBadge(@Field("guid") toguid: String, @Field("username") username: String, @Field("type") type: String
    ): Call<ResponseBean<JsonElement>>

    @FormUrlEncoded
    @POST("getDeletionSurvey.php")
    fun getServe(@Field("guid") guid: String, @Field("username") username: String
    ): Call<ResponseListBean<ServeModel>>


    @POST("postAccountDeleteSurvey.php")
    fun saveServe(@Body data: ServeSave): Call<ResponseMessage>

    @POST("postUsermergemedia.php")
    fun concatMedia(@Body request: MediaConcatModel): Call<ResponseBean<JsonElement>>

    @FormUrlEncoded
    @POST("postDeleteEvent.php")
    fun postDeleteEvent(
        @Field("id") id: String,
        @Field("guid") guid: String,
        @Field("username") username: String
    )
            : Call<ResponseBean<JsonElement>>

    @FormUrlEncoded
    @POST("postDeleteUserPreference.php")
    fun postDeleteUserPreference(
        @Field("id") id: String,
        @Field("guid") guid: String,
        @Field("username") username: String
    )
            : Call<ResponseBean<JsonElement>>

    @FormUrlEncoded
    @POST("sendMail.php")
    fun sentWelcomeMail(
        @Field("tousername") username: String,
        @Field("toemailaddress") mailAddress: String
    ): Call<ResponseBean<String>>

    /**
     * This stores a notification record through the server and does not call the push service
     * directly.
     */
    @POST("userpushNotifysave.php")
    fun saveNotification(@Body request: SendNotificationRequest): Call<JsonElement>

    //Squad  changes
    @POST("getSquadVideos.php")
    fun getSquadVideos(@Body body: PreferenceFilter): Call<PaginationResponseModel<List<BrowseModel>>>

    @POST("getHomeScreen.php")
    fun getUsersList(@Body body: PreferenceFilter): Call<PaginationResponseModel<List<BrowseModel>>>

    /**
     * Every text part and the picture are required. An update or a create is told apart only by
     * the values passed, since both go to the same endpoint.
     */
    @Multipart
    @POST("postSquad.php")
    fun postSquad(
        @Part("guid") guid: RequestBody,
        @Part("username") username: RequestBody,
        @Part("squadid") squadid: RequestBody,
        @Part("title") title: RequestBody,
        @Part("description") description: RequestBody,
        @Part("refinterestid") refinterestid: RequestBody,
        @Part("address") address: RequestBody,
        @Part("city") city: RequestBody,
        @Part("state") state: RequestBody,
        @Part("country") country: RequestBody,
        @Part("zipcode") zipcode: RequestBody,
        @Part("question") question: RequestBody,
        @Part("status") status: RequestBody,
        @Part profilepic: MultipartBody.Part,
    ): Call<ResponseMessage>

    @FormUrlEncoded
    @POST("postHomeScreenLogicForUser.php")
    fun homeScreenLogicForUser(
        @Field("username") username: String,
        @Field("guid") guid: String
    ): Call<JsonElement>

}
