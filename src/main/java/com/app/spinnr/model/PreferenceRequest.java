/*
 * Carries a user's match preferences in the form Gson maps to and from JSON. Multi-choice filters
 * are lists of strings, while ages, radius and coordinates are kept as strings, so numeric checks
 * need parsing first.
 */
package com.app.spinnr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PreferenceRequest implements Serializable {

        @Expose
    @SerializedName("id")
        public String id;

    @Expose
    @SerializedName("guid")
    public String guid;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("userid")
    public String userid;

    @Expose
    @SerializedName("username")
        public String username;

    @Expose
    @SerializedName("interest")
    public List<String> interest;

    @Expose
    @SerializedName("religion")
    public List<String> religion;

    @Expose
    @SerializedName("ethnicity")
        public List<String> ethnicity;

    @Expose
    @SerializedName("peopletype")
    public List<String> peopletype;

    /**
     * age sits beside age_min and age_max; the three are decoded independently, and nothing here
     * keeps them consistent.
     */
    @Expose
    @SerializedName("age")
    public String age;

    @Expose
    @SerializedName("age_min")
    public String ageMin;

    @Expose
    @SerializedName("age_max")
    public String ageMax;

    @Expose
    @SerializedName("identity")
        public List<String> identity;

    @Expose
    @SerializedName("radius")
    public String radius;

    /**
     * The JSON key here is location, not the location_city key that PreferencesModel uses, so this
     * field does not carry across when one class's JSON is read as the other.
     */
    @Expose
    @SerializedName("location")
    public String location_city;

    /**
     * Coordinates are strings, so a value such as 40.7 must be parsed before any distance or
     * radius math.
     */
    @Expose
    @SerializedName("latitude")
    public String latitude;

    @Expose
    @SerializedName("longitude")
    public String longitude;

    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
}
