/*
 * Receives Firebase Cloud Messaging callbacks, stores the refreshed registration token in default
 * shared preferences, and turns data payloads into local notifications. The data map's type entry
 * picks one of three GeneralUtils builders: campaign, sub-category or post. Each branch reads a
 * different set of data keys and passes them as intent extras. A notification block that arrives
 * with the message is only logged, and no notification is built from it here.
 */
package com.pelrovo.hmchealth.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrovo.hmchealth.utils.Constants;
import com.pelrovo.hmchealth.utils.GeneralUtils;
import com.pelrovo.hmchealth.utils.MainStorageUtils;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // The token is kept under Constants.TOKEN, so later reads through
        // MainStorageUtils.getDataFromDefaultSharedPref return the latest one.
        MainStorageUtils.addDefaultSharedPreferences(getApplicationContext(), Constants.TOKEN, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Log data to Log Cat
        Log.d("FCM", "From: " + remoteMessage.getFrom());

        // check if the push message contains a data payload
        if (remoteMessage.getData().size() > 0) {


            Log.d("FCM", "Message data payload: " + remoteMessage.getData());
            // The type value alone picks the branch, and a type matching none of the three is
            // ignored without any notification.
            String type = remoteMessage.getData().get(Constants.TYPE);
            if (type.equals(Constants.CAMPAIGN_NOTIF)) {
                String message = remoteMessage.getData().get(Constants.MESSAGE);
                String id = remoteMessage.getData().get(Constants.CAMPAIGN_ID);
                String image = remoteMessage.getData().get(Constants.IMAGE);
                String description = remoteMessage.getData().get(Constants.DESCRIPTION);

                GeneralUtils.sendCampaignNotification(getApplicationContext(), type, message, id, image, description);
            } else if (type.equals(Constants.SUB_CATEGORIES)) {
                String message = remoteMessage.getData().get(Constants.MESSAGE);
                String id = remoteMessage.getData().get(Constants.SUBCATEGORY_ID);
                // For sub-category messages the header image comes from the campaign image key and
                // the thumbnail from the sub-category image key, which differs from the campaign
                // branch's single image key.
                String headerImage = remoteMessage.getData().get(Constants.CAMPAIGN_IMAGE);
                String description = remoteMessage.getData().get(Constants.DESCRIPTION);
                String thumbnail = remoteMessage.getData().get(Constants.SUBCATEGORY_IMAGE);
                GeneralUtils.sendCategoriesNotif(getApplicationContext(), Constants.SUB_CATEGORIES, message, id, headerImage, description, thumbnail);

            } else if (type.equals("post")) {
                String message = remoteMessage.getData().get(Constants.MESSAGE);
                String image = remoteMessage.getData().get(Constants.IMAGE);
                String description = remoteMessage.getData().get(Constants.DESCRIPTION);
                GeneralUtils.sendPostNotif(getApplicationContext(), image, description, message);


            }

        }

        // This runs even after a data payload was handled, so a message with both parts is
        // processed by both blocks.
        if (remoteMessage.getNotification() != null) {
            Log.d("FCM", "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }
    }
}
