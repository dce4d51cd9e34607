/*
 * Gson-decoded, Serializable shapes for a friend request between two users and for the server's
 * reply to such a request.
 */
package com.app.spinnr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendRequest implements Serializable {

        @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("username")
    public String username;

    @Expose
    @SerializedName("guid")
    public String guid;

    @Expose
    @SerializedName("toguid")
        public String toguid;

    @Expose
    @SerializedName("status")
    public String status;

    /**
     * A boxed Boolean, so an absent key leaves null, which is distinct from an explicit false.
     */
    @Expose
    @SerializedName("notify_from_server")
    public Boolean notify_from_server;

    /**
     * The reply carries a code, a message and a status, each kept as a string.
     */
    public static class FriendRequestResponse implements Serializable {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("status")
    public String status;

    }
}
