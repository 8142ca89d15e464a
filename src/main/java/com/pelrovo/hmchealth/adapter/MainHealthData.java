/*
 * Binds a list of campaigns to recycler rows. Each row loads the campaign's banner through Picasso
 * from a fixed content base path joined with the campaign's image path, and falls back to a
 * bundled banner on error. It shows the title and, on a card tap, starts
 * HealthTipSubScreenActivity with the campaign's id, image and description as extras. The adapter
 * holds the caller's list by reference, so its contents at bind time decide what each row shows.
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
import com.pelrovo.hmchealth.activities.MainActivity;
import com.pelrovo.hmchealth.models.CampaignList;
import com.pelrovo.hmchealth.utils.Constants;
import com.pelrovo.hmchealth.viewHolders.MainHealthDataViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainHealthData extends RecyclerView.Adapter<MainHealthDataViewHolder> {
    ArrayList<CampaignList> dataList;
    Context context;

    public MainHealthData(MainActivity mainActivity, ArrayList<CampaignList> dataList) {
        this.context = mainActivity;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public MainHealthDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_health_data_child, parent, false);
        return new MainHealthDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainHealthDataViewHolder holder, int position) {
        // Final so that the anonymous listener can capture it; each rebind of a recycled row
        // replaces the listener with one for the new campaign.
        final CampaignList campaign = dataList.get(position);
        // fit() sizes the image to the banner view's bounds, so Picasso defers the load until the
        // view has been measured.
        Picasso.with(context).load("http://content-host.example/ramadan-web/" + campaign.getImage())
                .fit()
                .error(R.drawable.banner_hmc)
                .into(holder.banner);

        holder.titleText.setText(campaign.getTitle());

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HealthTipSubScreenActivity.class);
                // The extras carry the raw image path, not the full address loaded above.
                intent.putExtra(Constants.ID, campaign.getId());
                intent.putExtra(Constants.IMAGE, campaign.getImage());
                intent.putExtra(Constants.DESCRIPTION, campaign.getDescription());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
