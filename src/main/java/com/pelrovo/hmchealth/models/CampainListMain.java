/*
 * Gson model for a JSON object whose campaign key holds the list of CampaignList entries; the
 * getter and setter only read and replace that list.
 */
package com.pelrovo.hmchealth.models;

import com.google.gson.annotations.SerializedName;
import com.pelrovo.hmchealth.utils.Constants;

import java.util.ArrayList;

public class CampainListMain {
    /**
     * Gson fills this field from the JSON key named by Constants.CAMPAIGN and leaves it null when
     * that key is absent.
     */
    @SerializedName(Constants.CAMPAIGN)
    ArrayList<CampaignList> campaignList;

    public ArrayList<CampaignList> getCampaignList() {
        return campaignList;
    }

    public void setCampaignList(ArrayList<CampaignList> campaignList) {
        this.campaignList = campaignList;
    }
}
