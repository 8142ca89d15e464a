/*
 * Gson model of one campaign from the content API: four strings bound to JSON keys held in
 * Constants and read through getters. A key missing from the JSON leaves its field null.
 */
package com.pelrovo.hmchealth.models;

import com.google.gson.annotations.SerializedName;
import com.pelrovo.hmchealth.utils.Constants;

public class CampaignList {
    @SerializedName(Constants.ID)
    String id;
    @SerializedName(Constants.TITLE)
    String title;
    @SerializedName(Constants.DESCRIPTION)
    String description;
    @SerializedName(Constants.IMAGE)
    String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
