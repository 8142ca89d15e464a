/*
 * Exercises the screens below the campaign list against the stub server. These are the campaign
 * screen with its HTML description, inline image and sub-category rows, and its mirrored Arabic
 * layout. Also covered are a sub-category with and without posts, a single post, and each list
 * screen when the server answers with an error page. Images are told apart by the pixel colour of
 * the stub placeholder they load, and the test that breaks the campaign data restores it in
 * finally.
 */
package com.pelrovo.hmchealth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.pelrovo.hmchealth.activities.HealthTipSubScreenActivity;
import com.pelrovo.hmchealth.activities.MainActivity;
import com.pelrovo.hmchealth.activities.SubHealthDetailsAcitivty;
import com.pelrovo.hmchealth.activities.WebViewActivity;
import com.pelrovo.hmchealth.viewHolders.SubCategoriesViewHolder;
import com.pelrovo.hmchealth.viewHolders.SubHealthDetailsViewHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A campaign, a sub-category and a post; and the campaign list when the server fails. */
public class CampaignScreensTest extends AppTest {

    /**
     * Pixel colours of the stub placeholder images, used to tell which image a view shows.
     */
    private static final int WATER_CYAN = Color.rgb(0x00, 0xAC, 0xC1);
    private static final int POST_GREEN = Color.rgb(0x27, 0x9B, 0x4E);
    /**
     * An HTML description with an inline image, so that the Picasso image getter has to fill a
     * text span.
     */
    private static final String DESCRIPTION =
            "<p>Plan your meals.</p><img src=\"http://content-host.example/ramadan-web/images/tip.png\">";

    @Test
    public void campaignScreenShowsTheCampaignAndOpensItsSubCategoriesAndInformation() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        Activity campaign = open(HealthTipSubScreenActivity.class,
                "id", "1", "image", "images/campaign-fasting.png", "description", DESCRIPTION);
        TextView description = campaign.findViewById(R.id.medium_text_view);
        assertTrue(description.getText().toString().startsWith("Plan your meals."));
        // The img tag becomes an ImageSpan whose drawable is the placeholder; its width stays zero
        // until the bitmap arrives and sets the bounds.
        ImageSpan image = ((Spanned) description.getText()).getSpans(0, description.length(), ImageSpan.class)[0];
        waitUntil(() -> image.getDrawable().getBounds().width() > 0);
        waitUntil(() -> colour(campaign.findViewById(R.id.header)) == FASTING_BLUE);

        SubCategoriesViewHolder row = row(list(campaign), 0);
        assertEquals(2, list(campaign).getAdapter().getItemCount());
        waitUntil(() -> colour(row.imageView) == WATER_CYAN);
        row.imageLayout.performClick();
        Intent subCategory = next(campaign);
        assertEquals(SubHealthDetailsAcitivty.class.getName(), subCategory.getComponent().getClassName());
        assertEquals("11", subCategory.getStringExtra("id"));
        // The sub-category extras carry its own image as the thumbnail and pass the campaign's
        // image on as the image.
        assertEquals("images/sub-water.png", subCategory.getStringExtra("thumbnail"));
        assertEquals("images/campaign-fasting.png", subCategory.getStringExtra("image"));
        assertTrue(subCategory.getStringExtra("description").contains("eight glasses"));

        // The information link opens the same details screen with the campaign's own description
        // and image.
        campaign.findViewById(R.id.informationLayout).performClick();
        Intent information = next(campaign);
        assertEquals(SubHealthDetailsAcitivty.class.getName(), information.getComponent().getClassName());
        assertEquals(DESCRIPTION, information.getStringExtra("description"));
        assertEquals("images/campaign-fasting.png", information.getStringExtra("image"));
        // Opening it checks that the details screen can start from these extras.
        Start.open(information);

        campaign.findViewById(R.id.close).performClick();
        assertTrue(campaign.isFinishing());
    }

    @Test
    public void arabicCampaignScreenIsMirrored() throws Exception {
        signedIn("ar", "Amira Haddad", "amira@example.org");
        Activity campaign = open(HealthTipSubScreenActivity.class,
                "id", "4", "image", "images/campaign-ar.png", "description", "<p>صيام</p>");
        // In Arabic the edge and info icons are turned 180 degrees to mirror them, and row images
        // align to the parent's right.
        assertEquals(180f, campaign.findViewById(R.id.healthEdge).getRotation(), 0f);
        assertEquals(180f, campaign.findViewById(R.id.infoIcon).getRotation(), 0f);

        SubCategoriesViewHolder row = row(list(campaign), 0);
        assertEquals(1, list(campaign).getAdapter().getItemCount());
        RelativeLayout.LayoutParams image = (RelativeLayout.LayoutParams) row.imageView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, image.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
    }

    @Test
    public void subCategoryShowsItsPostsAndOpensOne() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        Activity details = open(SubHealthDetailsAcitivty.class, "id", "11", "image", "images/campaign-fasting.png",
                "thumbnail", "images/sub-water.png", "description", "<p>Drink water.</p>");
        SubHealthDetailsViewHolder row = row(list(details), 0);

        assertEquals(1, list(details).getAdapter().getItemCount());
        assertEquals("Start iftar with water", row.shortDesc.getText().toString());
        // With posts present, the scroll view holding the description stays hidden and the list
        // shows instead.
        assertEquals(View.GONE, details.findViewById(R.id.scrollView).getVisibility());
        // Three images load separately: the post's, the campaign header and the sub-category
        // thumbnail in the information area.
        waitUntil(() -> colour(row.topImage) == POST_GREEN
                && colour(details.findViewById(R.id.headerLayout)) == FASTING_BLUE
                && colour(details.findViewById(R.id.informationLayout)) == WATER_CYAN);

        row.cardView.performClick();
        Intent post = next(details);
        assertEquals(WebViewActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("images/post-water.png", post.getStringExtra("image"));
        assertTrue(post.getStringExtra("description").contains("Water first"));

        details.findViewById(R.id.close).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void subCategoryWithoutPostsShowsItsDescriptionAlone() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        Activity details = open(SubHealthDetailsAcitivty.class, "id", "12", "image", "images/campaign-fasting.png",
                "thumbnail", "images/sub-food.png", "description", "<p>A balanced suhoor.</p>");
        // A set adapter shows that the load has finished, even though it has no rows.
        waitUntil(() -> list(details).getAdapter() != null);

        assertEquals(View.GONE, list(details).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.scrollView).getVisibility());
        // trim drops the line breaks that HTML conversion adds after the paragraph.
        assertEquals("A balanced suhoor.", ((TextView) details.findViewById(R.id.textViewdetail)).getText().toString().trim());
    }

    @Test
    public void anErrorPageInsteadOfTheListsLeavesEachScreenWithoutOne() throws Exception {
        signedIn("en", "Amira Haddad", "amira@example.org");
        JsonArray campaigns = content.getAsJsonArray("campaigns");
        campaigns.add("not a campaign"); // the server fails on it and answers with a text page
        try {
            Activity campaignList = open(MainActivity.class);
            // Once the latest progress dialog is no longer showing, the failed load has ended; the
            // list screens then have no adapter, and the details screen falls back to its
            // description.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(list(campaignList).getAdapter());
            Activity campaign = open(HealthTipSubScreenActivity.class, "id", "1", "description", "<p>x</p>");
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(list(campaign).getAdapter());
            Activity details = open(SubHealthDetailsAcitivty.class, "id", "11", "description", "<p>Drink water.</p>");
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, details.findViewById(R.id.scrollView).getVisibility());
        } finally {
            // Removes the added entry so that later tests sharing the server see valid data.
            campaigns.remove(campaigns.size() - 1);
        }
    }

    @Test
    public void postShowsItsImageAndText() throws Exception {
        // A post needs no signed-in state; it is opened straight from its extras.
        Activity post = open(WebViewActivity.class,
                "image", "images/post-water.png", "description", "<h3>Water first</h3><p>Drink.</p>");
        assertTrue(((TextView) post.findViewById(R.id.description)).getText().toString().contains("Water first"));
        waitUntil(() -> colour(post.findViewById(R.id.headerImage)) == POST_GREEN);

        post.findViewById(R.id.close).performClick();
        assertTrue(post.isFinishing());
    }
}
