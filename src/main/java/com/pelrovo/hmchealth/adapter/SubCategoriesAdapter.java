/*
 * Shows sub-categories as a list of image tiles and opens the detail screen for the one the user
 * taps. Each row's layout depends on the stored "lang" preference: "ar" selects a separate Arabic
 * layout. The click handler passes the adapter-wide headerImage along with the tapped item's
 * image, id and description as the "image", "thumbnail", "id" and "description" extras that
 * SubHealthDetailsAcitivty reads in its init.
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
import com.pelrovo.hmchealth.activities.HealthTipSubScreenActivity;
import com.pelrovo.hmchealth.activities.SubHealthDetailsAcitivty;
import com.pelrovo.hmchealth.models.SubCategories;
import com.pelrovo.hmchealth.utils.MainStorageUtils;
import com.pelrovo.hmchealth.viewHolders.SubCategoriesViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesViewHolder> {
    ArrayList<SubCategories> dataList;
    Context context;
    String headerImage;

    /**
     * The passed activity is kept only as a Context, used for preferences, Picasso and starting
     * activities. headerImage is the same for every row and is forwarded on each click.
     */
    public SubCategoriesAdapter(HealthTipSubScreenActivity healthTipSubScreenActivity, ArrayList<SubCategories> dataList, String headerImage) {
        this.context = healthTipSubScreenActivity;
        this.dataList = dataList;
        this.headerImage = headerImage;
    }

    @NonNull
    @Override
    public SubCategoriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        SubCategoriesViewHolder subCategoriesViewHolder;
        // The preference is read each time a holder is created, so a language change affects new
        // rows only; rows already created keep their layout.
        if (MainStorageUtils.getDataFromDefaultSharedPref(context,"lang").equals("ar")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_categories_child_ar, parent, false);
            subCategoriesViewHolder = new SubCategoriesViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_categories_child, parent, false);
            subCategoriesViewHolder = new SubCategoriesViewHolder(view);
        }
        return subCategoriesViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubCategoriesViewHolder holder, int position) {
        // No placeholder is set here, only an error image. Because recycled holders reuse their
        // ImageView, Picasso replaces any earlier request for that view.
        Picasso.with(context).load("http://content-host.example/ramadan-web/" + dataList.get(position).getImage())
                .fit()
                .error(R.drawable.banner_hmc)
                .into(holder.imageView);

        // The listener is replaced on every bind, so a recycled holder opens the item it is
        // currently bound to.
        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubHealthDetailsAcitivty.class);
                intent.putExtra("image", headerImage);
                intent.putExtra("thumbnail", dataList.get(position).getImage());
                intent.putExtra("id", dataList.get(position).getId());
                intent.putExtra("description", dataList.get(position).getDescritpion());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // dataList must be non-null; the tile count equals the list size.
        return dataList.size();
    }
}
