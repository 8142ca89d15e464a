/*
 * Holds the image and its enclosing relative layout for one RecyclerView row, found once by id.
 */
package com.pelrovo.hmchealth.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrovo.hmchealth.R;

public class SubCategoriesViewHolder extends RecyclerView.ViewHolder{

    public ImageView imageView;
    public RelativeLayout imageLayout;
    /**
     * The holder is then reused as the row scrolls and is bound again.
     */
    public SubCategoriesViewHolder(View itemView) {
        super(itemView);
        imageView=itemView.findViewById(R.id.imageView);
        imageLayout=itemView.findViewById(R.id.imageLayout);
    }
}
