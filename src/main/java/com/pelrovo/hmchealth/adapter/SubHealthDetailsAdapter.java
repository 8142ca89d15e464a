/*
 * Lists a sub-category's posts as cards, each showing an image and a short description; tapping a
 * card opens WebViewActivity. That activity receives the post's image and full description as the
 * "image" and "description" extras. SubHealthDetailsAcitivty creates this adapter only when
 * parsing gave it a non-null post list. Every row uses the same layout whatever the language.
 */
package com.pelrovo.hmchealth.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrovo.hmchealth.R;
import com.pelrovo.hmchealth.activities.SubHealthDetailsAcitivty;
import com.pelrovo.hmchealth.activities.WebViewActivity;
import com.pelrovo.hmchealth.models.SubCategoriesPosts;
import com.pelrovo.hmchealth.viewHolders.SubHealthDetailsViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubHealthDetailsAdapter extends RecyclerView.Adapter<SubHealthDetailsViewHolder> {
    ArrayList<SubCategoriesPosts> dataList;
    Context context;
    String headerImage;

    /**
     * The activity serves only as the Context for Picasso and for starting WebViewActivity.
     */
    public SubHealthDetailsAdapter(SubHealthDetailsAcitivty subHealthDetailsAcitivty, ArrayList<SubCategoriesPosts> dataList, String headerImage) {
        this.context = subHealthDetailsAcitivty;
        this.dataList = dataList;
        this.headerImage = headerImage;
    }

    @NonNull
    @Override
    public SubHealthDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.health_data_sub_child, parent, false);
        return new SubHealthDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubHealthDetailsViewHolder holder, int position) {
        // Image names are appended to the content base URL; a failed load shows the banner
        // drawable.
        Picasso.with(context).load("http://content-host.example/ramadan-web/" + dataList.get(position).getImage())
                .fit()
                .error(R.drawable.banner_hmc)
                .into(holder.topImage);

        // The card shows only the short text; the full description is sent on tap.
        holder.shortDesc.setText(dataList.get(position).getShortDesc());

        // Rebinding replaces the listener, so a recycled card opens the post it now shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("image", dataList.get(position).getImage());
                intent.putExtra("description", dataList.get(position).getDescription());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per post, in list order.
        return dataList.size();
    }
}
