/*
 * Static helpers for email validation, an API-level check and posting local notifications. The
 * three send methods follow the same steps: put the payload values into an explicit intent for a
 * target screen, wrap it in a one-shot PendingIntent, build a notification with the default sound,
 * and post it. All three post under id 0 and use request code 0, so a new notification replaces
 * the one already shown.
 */
package com.pelrovo.hmchealth.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Patterns;

import com.pelrovo.hmchealth.R;
import com.pelrovo.hmchealth.activities.HealthTipSubScreenActivity;
import com.pelrovo.hmchealth.activities.SubHealthDetailsAcitivty;
import com.pelrovo.hmchealth.activities.WebViewActivity;

public class GeneralUtils {

    /**
     * Empty or null input returns false before the Android email pattern is tried, and the pattern
     * must match the whole sequence.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {

            return Patterns.EMAIL_ADDRESS.matcher(target).matches();

        }
    }

    public static boolean isSDKGreaterThenMarshmallow() {
        boolean isSdkGreaterThenMarshmallow=true;
        // LOLLIPOP_MR1 is API 22, so API 23 returns true and API 22 returns false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
          isSdkGreaterThenMarshmallow=true;
        }
        else {
            isSdkGreaterThenMarshmallow=false;
        }
        return isSdkGreaterThenMarshmallow;
    }

    /**
     * Opens HealthTipSubScreenActivity with the campaign id, image and description. The type
     * argument is not used in the body.
     */
    public static void sendCampaignNotification(Context applicationContext, String type, String message, String id, String image, String description) {
        Intent resultIntent = new Intent(applicationContext, HealthTipSubScreenActivity.class);

        resultIntent.putExtra(Constants.ID, id);
        resultIntent.putExtra(Constants.IMAGE, image);
        resultIntent.putExtra(Constants.DESCRIPTION, description);
        // CLEAR_TOP means that if the target activity is already in the task, the activities above
        // it are finished.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_UPDATE_CURRENT puts these extras into any matching pending intent for the same
        // activity and request code 0, and FLAG_ONE_SHOT lets the tap fire it only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(applicationContext, 0, resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("Qatar Health App")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(resultPendingIntent);

        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is shared with the other two send methods, so only the latest of them stays
        // visible.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Opens WebViewActivity with only an image and a description, and no id.
     */
    public static void sendPostNotif(Context applicationContext, String image, String description, String message) {
        Intent resultIntent = new Intent(applicationContext, WebViewActivity.class);

        resultIntent.putExtra(Constants.IMAGE, image);
        resultIntent.putExtra(Constants.DESCRIPTION, description);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(applicationContext, 0, resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("Qatar Health App")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(resultPendingIntent);

        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Opens SubHealthDetailsAcitivty. The image argument goes under Constants.IMAGE and the
     * thumbnail under Constants.THUMBNAIL.
     */
    public static void sendCategoriesNotif(Context applicationContext, String type, String message, String id, String image, String description, String thumbnail) {
        Intent resultIntent = new Intent(applicationContext, SubHealthDetailsAcitivty.class);

        resultIntent.putExtra(Constants.ID, id);
        resultIntent.putExtra(Constants.IMAGE, image);
        resultIntent.putExtra(Constants.THUMBNAIL, thumbnail);
        resultIntent.putExtra(Constants.DESCRIPTION, description);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(applicationContext, 0, resultIntent,
              PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("Qatar Health App")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(resultPendingIntent);

        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }

}
