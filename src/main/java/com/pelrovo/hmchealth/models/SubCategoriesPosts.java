/*
 * Gson model of one post under a sub-category: an image path, a short description shown in list
 * rows and a full description. Each is read from its Constants key and is null when absent.
 */
package com.pelrovo.hmchealth.models;

import com.google.gson.annotations.SerializedName;
import com.pelrovo.hmchealth.utils.Constants;

public class SubCategoriesPosts {
    @SerializedName(Constants.IMAGE)
    String image;
    @SerializedName(Constants.SHORT_DESC)
    String shortDesc;
    @SerializedName(Constants.DESCRIPTION)
    String description;

    public String getImage() {
        return image;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getDescription() {
        return description;
    }
}
