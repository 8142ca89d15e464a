/*
 * Shows one health tip in detail. The tip's image name, HTML description and id arrive as intent
 * extras. The header image and the description are shown, icons are mirrored for Arabic, and the
 * sub-categories for the id are fetched and listed. Tapping the information row opens a details
 * screen that gets the same image and description, and close ends the activity.
 */
package com.pelrovo.hmchealth.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pelrovo.hmchealth.R;
import com.pelrovo.hmchealth.adapter.SubCategoriesAdapter;
import com.pelrovo.hmchealth.models.SubCategories;
import com.pelrovo.hmchealth.models.SubCategoriesMain;
import com.pelrovo.hmchealth.utils.Constants;
import com.pelrovo.hmchealth.utils.DialogUtils;
import com.pelrovo.hmchealth.utils.MainStorageUtils;
import com.pelrovo.hmchealth.utils.NetworkUtil;
import com.pelrovo.hmchealth.utils.PicassoImageGetter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HealthTipSubScreenActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * These view fields are bound once in init and are used only after that call.
     */
    ImageView close;
    RecyclerView recyclerView;
    LinearLayout informationLayout;
    RelativeLayout healthEdge,calendarEdge,clockEdge;
    ImageView infoIcon,calendar,clock,header;
    String language;
    /**
     * Intent extras are copied into fields so that openActivity and the sub-category request can
     * reuse them after init returns. isFrom is read but not used again in this class.
     */
    String isFrom,description,image,id;

    TextView medium_text_view;
    /**
     * Wrapping the base context is what makes the default font configured at app start apply to
     * this screen's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_tip_sub_screen);
        init();
    }

    private void init(){
        close = findViewById(R.id.close);
        recyclerView = findViewById(R.id.recyclerView);
        informationLayout = findViewById(R.id.informationLayout);
        healthEdge = findViewById(R.id.healthEdge);
        calendarEdge = findViewById(R.id.calendarEdge);
        clockEdge = findViewById(R.id.clockEdge);
        infoIcon = findViewById(R.id.infoIcon);
        calendar = findViewById(R.id.calendar);
        clock = findViewById(R.id.clock);
        header = findViewById(R.id.header);
        medium_text_view = findViewById(R.id.medium_text_view);

        informationLayout.setOnClickListener(this);
        close.setOnClickListener(this);

        isFrom = getIntent().getStringExtra("isFrom");
        description = getIntent().getStringExtra("description");

        image = getIntent().getStringExtra("image");
        id = getIntent().getStringExtra("id");

        // The image getter is bound to the text view so that images referenced by img tags in the
        // HTML can be loaded into it.
        PicassoImageGetter imageGetter = new PicassoImageGetter(medium_text_view, this);
        Spannable html;
        // The flag-taking fromHtml overload exists only from API 24 (N). Older devices use the
        // legacy three-argument form, which gives the same legacy parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = (Spannable) Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY,imageGetter,null);
        } else {
            html = (Spannable) Html.fromHtml(description,imageGetter,null);
        }
        medium_text_view.setText(html);
        // LinkMovementMethod is needed for links in the HTML to react to taps. Without it, URL
        // spans render but do nothing when tapped.
        medium_text_view.setMovementMethod(LinkMovementMethod.getInstance());

        // The bundled banner is shown while the image loads and also if it fails, so the header is
        // never left blank.
        Picasso.with(this).load("http://content.example/ramadan-web/"+image)
                .fit()
                .placeholder(R.drawable.banner_hmc)
                .error(R.drawable.banner_hmc)
                .into(header);

        language= MainStorageUtils.getDataFromDefaultSharedPref(this,"lang");
        // For Arabic, the edge shapes and icons are turned 180 degrees and given a right margin of
        // 80. That margin is in pixels, because setMargins works in raw layout-param units.
        if(language.equals("ar")){
            healthEdge.setRotation(180);
            calendarEdge.setRotation(180);
            clockEdge.setRotation(180);
            infoIcon.setRotation(180);
            calendar.setRotation(180);
            clock.setRotation(180);

            setMargins(infoIcon,0,0,80,0);
            setMargins(calendar,0,0,80,0);
            setMargins(clock,0,0,80,0);
        }
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The layout manager must be attached before the request starts, because the callback only
        // sets an adapter.
        getDataOfSubcategories();
    }

    /**
     * Fetches the sub-categories for the intent's id in the stored language, then shows them
     * through SubCategoriesAdapter, which also receives the header image name.
     */
    private void getDataOfSubcategories(){
        if (NetworkUtil.isNetworkConnectionAvailable(this)) {

            String isReviewer="0";
            String name = MainStorageUtils.getDataFromDefaultSharedPref(this,"name");
            String emailAddress = MainStorageUtils.getDataFromDefaultSharedPref(this,"email");

            // isReviewer is sent as "1" only when both the stored name and the stored email equal
            // one fixed pair. Otherwise it stays "0".
            if(name.equals("REVIEW-USER") && emailAddress.equals("reviewer001@mail.example")) {
                isReviewer="1";
            }

            DialogUtils.setProgressBar(getString(R.string.loading), this);
            Ion.with(this).load("http://content.example/ramadan-web/api/getSubCategories/?id="+id+"&language="+language+"&isReviewer="+isReviewer).setTimeout(Constants.TIMEOUT)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // The progress dialog is dismissed first on every completion, whether
                            // the request succeeded or failed.
                            DialogUtils.dismissDialog();
                            if (result!= null){
                                Gson gson = new GsonBuilder().create();
                                SubCategoriesMain data = null;
                                try {
                                    // Malformed JSON leaves data null. That case, like a response
                                    // with no sub-category list, ends silently with no adapter set
                                    // and no message, while a null result shows the network error
                                    // toast.
                                    data = gson.fromJson(result,SubCategoriesMain.class);
                                } catch (JsonSyntaxException e1) {
                                    e1.printStackTrace();
                                }
                                ArrayList<SubCategories> dataList = data != null ? data.getSubCategories() : null;
                                if (dataList != null){
                                    recyclerView.setAdapter(new SubCategoriesAdapter(HealthTipSubScreenActivity.this,dataList,image));
                                }
                            } else {
                                Toast.makeText(HealthTipSubScreenActivity.this,getString(R.string.network_error),Toast.LENGTH_LONG).show();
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
            case R.id.close:
                finish();
                break;
            case R.id.informationLayout:
                openActivity();
                break;
        }
    }

    private void openActivity(){
        Intent i = new Intent (this, SubHealthDetailsAcitivty.class);
        i.putExtra("image", image);
        i.putExtra("description", description);
        startActivity(i);
    }

    /**
     * Margins change only when the view's layout params support margins. For any other params
     * type, the call does nothing and no layout is requested.
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof LinearLayout.MarginLayoutParams) {
            LinearLayout.MarginLayoutParams p = (LinearLayout.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

}
