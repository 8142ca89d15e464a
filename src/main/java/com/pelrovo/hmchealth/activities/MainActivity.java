/*
 * Shows the campaign list for the stored language, reloads it on pull to refresh, and opens
 * settings from a button. On start it also asks the server for the latest version number. When
 * that number is higher than Constants.APP_VERSION, it shows an update dialog that the user cannot
 * dismiss except by quitting or going to the store.
 */
package com.pelrovo.hmchealth.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pelrovo.hmchealth.R;
import com.pelrovo.hmchealth.adapter.MainHealthData;
import com.pelrovo.hmchealth.models.CampainListMain;
import com.pelrovo.hmchealth.utils.Constants;
import com.pelrovo.hmchealth.utils.DialogUtils;
import com.pelrovo.hmchealth.utils.MainStorageUtils;
import com.pelrovo.hmchealth.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    LinearLayout arabicLayout,englishLayout;
    ImageView settings;
    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;

    String language;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init also starts the first campaign load. When offline, the version check right after it
        // shows a second network error toast.
        init();
        getVersion();

        // The refresh listener is attached after init, so the first load does not come from a
        // refresh gesture.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCampaignsData();
            }
        });
    }

    private void getVersion(){
        if (NetworkUtil.isNetworkConnectionAvailable(this)) {

            // The version check runs without a progress dialog, and failures are silent. A null
            // result does nothing, and JSON errors, including a missing versionNumber key, are
            // only logged.
            Ion.with(this).load("http://content.example/ramadan-web/api/getLatestVersion?platform=andriod").setTimeout(Constants.TIMEOUT)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {

                            if (result!= null){

                                try {
                                    JSONObject jsonObject= new JSONObject(result);

                                    Double versionNumber = jsonObject.getDouble("versionNumber");

                                   // The comparison is on doubles. For example, a server value of
                                   // 2.1 against an app version of 2.0 shows the dialog, and an
                                   // equal value does not.
                                   if(versionNumber>Constants.APP_VERSION) {
                                       showDialog();
                                   }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
        }else {
            Toast.makeText(this,getString(R.string.network_error),Toast.LENGTH_LONG).show();
        }
    }

    private void init(){
        arabicLayout = findViewById(R.id.arabicLayout);
        englishLayout = findViewById(R.id.englishLayout);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        settings = findViewById(R.id.settings);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        language = MainStorageUtils.getDataFromDefaultSharedPref(this,"lang");

        getCampaignsData();

        settings.setOnClickListener(this);

        // A stored language other than "en" or "ar" leaves both layouts with the visibility they
        // have in the layout file.
        if (language.equals("en")){
            arabicLayout.setVisibility(View.GONE);
            englishLayout.setVisibility(View.VISIBLE);
        }else if (language.equals("ar")){
            arabicLayout.setVisibility(View.VISIBLE);
            englishLayout.setVisibility(View.GONE);
        }
    }

    private void getCampaignsData(){
        // The swipe spinner is hidden at once because loading is shown by the progress dialog.
        // Without this line, the pull-to-refresh indicator would stay visible.
        swipeRefreshLayout.setRefreshing(false);
        if (NetworkUtil.isNetworkConnectionAvailable(this)) {

            String isReviewer="0";
            String name = MainStorageUtils.getDataFromDefaultSharedPref(this,"name");
            String emailAddress = MainStorageUtils.getDataFromDefaultSharedPref(this,"email");

            // isReviewer becomes "1" only when the stored name and email both match one fixed
            // pair.
            if(name.equals("REVIEW-USER") && emailAddress.equals("reviewer001@mail.example")) {
               isReviewer="1";
            }

            DialogUtils.setProgressBar(getString(R.string.loading), this);

            Ion.with(this).load("http://content.example/ramadan-web/api/getCampaigns?language="+language+"&isReviewer="+isReviewer).setTimeout(Constants.TIMEOUT)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            DialogUtils.dismissDialog();
                            if (result!= null){
                                Gson gson = new GsonBuilder().create();
                                CampainListMain dataArray = null;
                                try {
                                    dataArray = gson.fromJson(result,CampainListMain.class);
                                } catch (JsonSyntaxException e1) {
                                    e1.printStackTrace();
                                }
                                // A JSON syntax error leaves dataArray null, so the list keeps its
                                // current adapter and no message is shown.
                                if (dataArray!=null){
                                    recyclerView.setAdapter(new MainHealthData(MainActivity.this,dataArray.getCampaignList()));
                                }
                            } else {
                                Toast.makeText(MainActivity.this,getString(R.string.network_error),Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }else {
            Toast.makeText(this,getString(R.string.network_error),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.settings:
                Intent i= new Intent(this,SettingsActivity.class);
                startActivity(i);
                break;
        }
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        // The transparent window background lets the dialog layout's own shape show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature must be requested before setContentView, or the window throws
        // because content has already been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_dialog);
        // Both cancel paths are disabled, so Back and outside taps cannot close the dialog. Only
        // the quit and update buttons act.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        RelativeLayout quitLayout = dialog.findViewById(R.id.quitLayout);
        RelativeLayout updateLayout = dialog.findViewById(R.id.updateLayout);

        quitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.finish();
            }
        });

        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it is still showing when the user comes
                // back from the store.
                MainActivity.this.takeMeToPlayStore();
            }
        });

        dialog.show();
    }

    /**
     * The store app's market link is tried first. If no activity can handle it, the same package
     * is opened as a web page.
     */
    public void takeMeToPlayStore() {
        final String appPackageName = this.getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
