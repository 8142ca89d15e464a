/*
 * Keeps the top image, short description text and card views of one inflated RecyclerView row,
 * looked up once so each later bind sets them directly.
 */
package com.pelrovo.hmchealth.viewHolders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovo.hmchealth.R;

public class SubHealthDetailsViewHolder extends RecyclerView.ViewHolder{

    public ImageView topImage;
    public TextView shortDesc;
    public CardView cardView;
    public SubHealthDetailsViewHolder(View itemView) {
        super(itemView);
        // The lookup order does not matter, and a missing id leaves its field null.
        shortDesc=itemView.findViewById(R.id.shortDesc);
        topImage=itemView.findViewById(R.id.topImage);
        cardView=itemView.findViewById(R.id.cardView);
    }
}
