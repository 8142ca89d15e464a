/*
 * Shows one sub-category in detail: its HTML description, a header image and a thumbnail, followed
 * by the list of posts fetched for it from the content API. init reads the launch extras ("id",
 * "image", "thumbnail", "description") that SubCategoriesAdapter puts in the intent, renders the
 * description and images, then calls getPostsData. That method shows a progress dialog, requests
 * the posts as JSON through Ion, and in the callback parses them and binds a
 * SubHealthDetailsAdapter. Only one of the two content areas is left visible: the post list when
 * posts arrived, otherwise the scroll view holding the description.
 */
package com.pelrovo.hmchealth.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pelrovo.hmchealth.R;
import com.pelrovo.hmchealth.adapter.SubHealthDetailsAdapter;
import com.pelrovo.hmchealth.models.SubCategoriesPosts;
import com.pelrovo.hmchealth.models.SubCategoriesPostsMain;
import com.pelrovo.hmchealth.utils.Constants;
import com.pelrovo.hmchealth.utils.DialogUtils;
import com.pelrovo.hmchealth.utils.MainStorageUtils;
import com.pelrovo.hmchealth.utils.NetworkUtil;
import com.pelrovo.hmchealth.utils.PicassoImageGetter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SubHealthDetailsAcitivty extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView textViewdetail;
    /**
     * Filled once in init, from the intent extras and from the stored "lang" preference; the async
     * callback and the request URL read them later.
     */
    String id, headerImage, thumbnail, description, language;
    RelativeLayout healthEdge;
    ImageView close;
    ImageView informationLayout, headerLayout;
    ScrollView scrollView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity; it has to happen here, before setContentView inflates anything.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_health_details_acitivty);
        // Must come after setContentView, because init looks up views from that layout.
        init();
    }

    private void init() {

        scrollView = findViewById(R.id.scrollView);
        recyclerView = findViewById(R.id.recyclerView);
        textViewdetail = findViewById(R.id.textViewdetail);
        healthEdge = findViewById(R.id.healthEdge);
        close = findViewById(R.id.close);
        informationLayout = findViewById(R.id.informationLayout);
        headerLayout = findViewById(R.id.headerLayout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A RecyclerView lays out no items until it has a layout manager; this one gives a
        // vertical list.
        recyclerView.setLayoutManager(linearLayoutManager);

        id = getIntent().getStringExtra("id");
        headerImage = getIntent().getStringExtra("image");
        thumbnail = getIntent().getStringExtra("thumbnail");
        description = getIntent().getStringExtra("description");

        Spannable html;

        // Passed to Html.fromHtml below so that <img> tags inside the description are resolved
        // through it, with textViewdetail as the view they appear in.
        PicassoImageGetter imageGetter = new PicassoImageGetter(textViewdetail,
                this);

        // The overload that takes flags exists only from API 24 (N); older devices use the
        // two-argument form. FROM_HTML_MODE_LEGACY keeps the older block spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = (Spannable) Html.fromHtml(description,
                    Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            html = (Spannable) Html.fromHtml(description, imageGetter, null);
        }
        textViewdetail.setText(html);
        // Without LinkMovementMethod, links in the rendered HTML would show but not respond to
        // taps.
        textViewdetail.setMovementMethod(LinkMovementMethod.getInstance());

        // Read once here and sent as the "language" query parameter in getPostsData.
        language = MainStorageUtils.getDataFromDefaultSharedPref(this, "lang");

        // Each image name from the intent is appended to the fixed content base URL; the banner
        // drawable shows while loading and stays if the load fails. fit() scales the image to the
        // target view's measured size.
        Picasso.with(this).load("http://content-host.example/ramadan-web/" + headerImage)
                .fit()
                .placeholder(R.drawable.banner_hmc)
                .error(R.drawable.banner_hmc)
                .into(headerLayout);

        Picasso.with(this).load("http://content-host.example/ramadan-web/" + thumbnail)
                .fit()
                .placeholder(R.drawable.banner_hmc)
                .error(R.drawable.banner_hmc)
                .into(informationLayout);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last, after id and language have been set, because the request URL is built from
        // them.
        getPostsData();
    }

    private void getPostsData() {

        // When offline, only a toast appears and no request is made, so both content areas keep
        // the visibility the layout gives them.
        if (NetworkUtil.isNetworkConnectionAvailable(this)) {
            String isReviewer = "0";
            String name = MainStorageUtils.getDataFromDefaultSharedPref(SubHealthDetailsAcitivty.this, "name");
            String emailAddress = MainStorageUtils.getDataFromDefaultSharedPref(SubHealthDetailsAcitivty.this, "email");
            // isReviewer becomes "1" only when the stored name and the stored email both equal the
            // fixed review-account values; in every other case it stays "0".
            if (name.equals("REVIEW-USER") && emailAddress.equals("reviewer001@mail.example")) {
                isReviewer = "1";
            }

            // The dialog is dismissed first thing in the callback, so it closes on both success
            // and failure.
            DialogUtils.setProgressBar(getString(R.string.loading), SubHealthDetailsAcitivty.this);

            // For example, id "12", language "en" and a non-reviewer give the path
            // api/getPosts/?id=12&language=en&isReviewer=0 on the content base URL.
            // Constants.TIMEOUT limits how long the request may run.
            Ion.with(SubHealthDetailsAcitivty.this)
                    .load("http://content-host.example/ramadan-web/" + "api/getPosts/?id=" + id + "&language=" + language + "&isReviewer=" + isReviewer)
                    .setTimeout(Constants.TIMEOUT)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            DialogUtils.dismissDialog();
                            // A null result means the request failed (e carries the cause), and
                            // the user sees the network-error toast.
                            if (result != null) {
                                SubCategoriesPostsMain data = null;
                                // Malformed JSON is caught and logged and leaves data null, so it
                                // is treated below the same way as an empty post list.
                                try {
                                    data = new GsonBuilder().create().fromJson(result, SubCategoriesPostsMain.class);
                                } catch (JsonSyntaxException e1) {
                                    e1.printStackTrace();
                                }
                                // Both a failed parse and a response with no posts array give null
                                // here.
                                ArrayList<SubCategoriesPosts> dataList = data != null ? data.getPostsArrayList() : null;
                                if (dataList != null) {
                                    SubHealthDetailsAdapter adapter = new SubHealthDetailsAdapter(SubHealthDetailsAcitivty.this, dataList, headerImage);
                                    recyclerView.setAdapter(adapter);
                                }
                                // An empty array still gets an adapter above, but the list is
                                // hidden and the description is shown. One or more posts show the
                                // list and hide the description.
                                if (dataList == null || dataList.size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    scrollView.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(SubHealthDetailsAcitivty.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } else
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_LONG).show();

    }

    /**
     * Sets the margins only when the view's layout params support them; otherwise it does nothing.
     * The values go straight to MarginLayoutParams.setMargins, which takes pixels, and
     * requestLayout makes the change take effect.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
}
