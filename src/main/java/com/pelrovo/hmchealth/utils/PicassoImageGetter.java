/*
 * Supplies images for HTML text. Each img source gets an empty placeholder drawable at once, and
 * Picasso fetches the image into it asynchronously. When the image arrives, the placeholder takes
 * the bitmap's size and the text view's text is set again, so the spans lay out around the real
 * image. A failed load leaves the placeholder empty and zero-sized.
 */
package com.pelrovo.hmchealth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoImageGetter implements Html.ImageGetter {

    private final TextView textView;
    private final Context context;

    public PicassoImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        BitmapDrawablePlaceHolder drawable = new BitmapDrawablePlaceHolder();
        // The placeholder is itself the Target. Picasso keeps only a weak reference to targets, so
        // something else must hold this drawable until the load ends.
        Picasso.with(context).load(source).into(drawable);
        return drawable;
    }

    /** Shows nothing until Picasso delivers the image, then the image; the text view is set again to lay it out. */
    private class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {

        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The outer placeholder's bounds must change too, because the text span measures this
            // drawable, not the inner one.
            setBounds(drawable.getBounds());
            // Setting the same text again forces a new layout, so the span picks up the new size.
            textView.setText(textView.getText());
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
