/*
 * Holds a stored set of match preferences as Gson decodes it, with list-valued filters and
 * string-valued age bounds, radius and coordinates. Unlike PreferenceRequest, it has no guid,
 * username or single age field.
 */
package com.app.spinnr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PreferencesModel implements Serializable{

        @Expose
    @SerializedName("id")
        public String id;

    @Expose
    @SerializedName("userid")
    public String userid;

    @Expose
    @SerializedName("name")
    public String name;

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
     * Age bounds are strings, so they must be parsed before comparing; compared as text, 9 sorts
     * after 18.
     */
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
     * Read from the key location_city, so JSON that puts the city under location leaves this field
     * null.
     */
    @Expose
    @SerializedName("location_city")
    public String locationCity;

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
