/*
 * Gson model of one sub-category with an id, an image path and a description, each bound to a
 * Constants key. The description is read through getDescritpion, and absent keys leave nulls.
 */
package com.pelrovo.hmchealth.models;

import com.google.gson.annotations.SerializedName;
import com.pelrovo.hmchealth.utils.Constants;

public class SubCategories {
    @SerializedName(Constants.ID)
    String id;
    @SerializedName(Constants.IMAGE)
    String image;
    @SerializedName(Constants.DESCRIPTION)
    String descritpion;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getDescritpion() {
        return descritpion;
    }
}
