/*
 * Shows a single post as a header image followed by its HTML description. It renders into a
 * TextView, not a WebView. The "image" and "description" extras come from SubHealthDetailsAdapter
 * when a post card is tapped, and the close button finishes the activity.
 */
package com.pelrovo.hmchealth.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovo.hmchealth.R;
import com.pelrovo.hmchealth.utils.PicassoImageGetter;
import com.squareup.picasso.Picasso;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebViewActivity extends AppCompatActivity {
    ImageView close;
    TextView descritpion;
    String image, desc;
    ImageView headerImage;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its fonts reach views inflated here, which
        // requires doing it before setContentView.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        init();
    }

    private void init() {
        descritpion = findViewById(R.id.description);
        headerImage = findViewById(R.id.headerImage);
        close = findViewById(R.id.close);

        // image is appended to the content base URL below, and desc is parsed as HTML.
        image = getIntent().getStringExtra("image");
        desc = getIntent().getStringExtra("description");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The banner drawable is shown while loading and is kept if the load fails.
        Picasso.with(this).load("http://content-host.example/ramadan-web/" + image)
                .fit()
                .placeholder(R.drawable.banner_hmc)
                .error(R.drawable.banner_hmc)
                .into(headerImage);


        Spannable html;

        // Gives Html.fromHtml a way to resolve <img> tags in the description, with descritpion as
        // the view they are shown in.
        PicassoImageGetter imageGetter = new PicassoImageGetter(descritpion,
                this);

        // The flags overload of fromHtml exists only from API 24 (N), so older devices use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = (Spannable) Html.fromHtml(desc,
                    Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            html = (Spannable) Html.fromHtml(desc, imageGetter, null);
        }
        descritpion.setText(html);
        // Makes links in the rendered description respond to taps.
        descritpion.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
