/*
 * Describes a paged list of events as Gson decodes it from JSON. The outer object carries a result
 * code, a message and page counters, and data holds one EventsModel per event, each with nested
 * interest and user lists. Every field is public and marked with @Expose, so the classes decode
 * the same way whether or not Gson is set to require @Expose. All the classes are Serializable, so
 * a decoded page or event can go through Java serialization.
 */
package com.app.spinnr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EventsImpl implements Serializable {
    @Expose
    @SerializedName("code")
    public String code;
    /**
     * The int page counters stay 0 when their keys are absent, so a response without paging data
     * reads as page 0 of 0.
     */
    @Expose
    @SerializedName("currentPage")
    public int currentPage;
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("totalPages")
    public int totalPages;

    @Expose
    @SerializedName("data")
    public List<EventsModel> data;


    /**
     * Serializing an event also writes its interest and users lists, so every element in them must
     * be serializable too. serialVersionUID is fixed here but not on the outer class or on User.
     */
    public static class EventsModel implements Serializable {

        private static final long serialVersionUID = 6500085246050580320L;
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("guid")
        public String guid;
        @Expose
        @SerializedName("userid")
        public String userid;
        /**
         * Coordinates arrive and are kept as text, so callers must parse them before using them as
         * numbers.
         */
        @Expose
        @SerializedName("latitude")
        public String latitude;
        @Expose
        @SerializedName("longitude")
        public String longitude;
        @Expose
        @SerializedName("squad_id")
        public String squad_id;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("description")
        public String description;
        @Expose
        @SerializedName("start_date")
        public String startDate;
        @Expose
        @SerializedName("end_date")
        public String endDate;
        @Expose
        @SerializedName("location")
        public String location;
        @Expose
        @SerializedName("event_type")
        public String eventType;
        @Expose
        @SerializedName("status")
        public String status;
        @Expose
        @SerializedName("address")
        public String address;
        @Expose
        @SerializedName("visibility")
        public String visibility;
        @Expose
        @SerializedName("interest")
        public List<InterestModel> interest;

        @Expose
        @SerializedName("image")
        public String image;

        @Expose
        @SerializedName("link")
        public String link;

        @Expose
        @SerializedName("users")
        public  List<User> users;

        @Expose
        @SerializedName("username")
        public String username;

        /**
         * These flags are ints rather than booleans, and a missing key leaves the default 0.
         */
        @Expose
        @SerializedName("is_rsvp")
        public int is_rsvp;

        @Expose
        @SerializedName("is_favorite")
        public int is_favorite;

        @Expose
        @SerializedName("updated_at")
        public String updatedAt;

        @Expose
        @SerializedName("created_at")
        public String createdAt;
        /**
         * Declared as Object, so any JSON value decodes here; with Gson's default adapter it
         * becomes null, a String, a Double, a List or a Map depending on the JSON type.
         */
        @Expose
        @SerializedName("deleted_at")
        public Object deletedAt;


        public static class User implements Serializable {

            @Expose
            @SerializedName("username")

            public String username;
        }
    }
}
