/*
 * Caches the card, banner image and title text views of one inflated RecyclerView row, so an
 * adapter can fill them on each bind without searching again.
 */
package com.pelrovo.hmchealth.viewHolders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovo.hmchealth.R;

public class MainHealthDataViewHolder extends RecyclerView.ViewHolder{

    public ImageView banner;
    public TextView titleText;
    public CardView card;
    public MainHealthDataViewHolder(View itemView) {
        super(itemView);
        // Any of these fields is null if the row layout lacks that id.
        card=itemView.findViewById(R.id.card);
        banner=itemView.findViewById(R.id.banner);
        titleText=itemView.findViewById(R.id.titleText);
    }
}
