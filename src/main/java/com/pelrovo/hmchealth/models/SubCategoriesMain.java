/*
 * Gson wrapper for a response whose sub-category array sits under the SUB_CATEGORIES key. The
 * getter returns that list itself, or null when the key is absent.
 */
package com.pelrovo.hmchealth.models;

import com.google.gson.annotations.SerializedName;
import com.pelrovo.hmchealth.utils.Constants;

import java.util.ArrayList;

public class SubCategoriesMain {
    @SerializedName(Constants.SUB_CATEGORIES)
    ArrayList<SubCategories> subCategories;

    public ArrayList<SubCategories> getSubCategories() {
        return subCategories;
    }
}
