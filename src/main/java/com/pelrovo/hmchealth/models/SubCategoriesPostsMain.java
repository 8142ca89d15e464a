/*
 * Gson model that wraps the posts array of a response, mapping the JSON key named by
 * Constants.POSTS onto a list of SubCategoriesPosts.
 */
package com.pelrovo.hmchealth.models;

import com.google.gson.annotations.SerializedName;
import com.pelrovo.hmchealth.utils.Constants;

import java.util.ArrayList;

public class SubCategoriesPostsMain {
    /**
     * This stays null if the payload has no posts key, so callers should check before iterating.
     */
    @SerializedName(Constants.POSTS)
    ArrayList<SubCategoriesPosts> postsArrayList;

    public ArrayList<SubCategoriesPosts> getPostsArrayList() {
        return postsArrayList;
    }

    public void setPostsArrayList(ArrayList<SubCategoriesPosts> postsArrayList) {
        this.postsArrayList = postsArrayList;
    }

}
