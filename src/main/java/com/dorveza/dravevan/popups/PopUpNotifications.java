/*
 * Seeds the local notification store with two built-in pop-ups, guarded by a counter kept in
 * shared preferences. addDefaultPopUps runs its block only while the stored counter is below 2.
 * Inside it, each pop-up's key is looked up with NotificationDao.load, and only keys with no
 * stored row are built and inserted. Each record is assembled by the inner builder, whose toJson
 * output is the JSONObject passed to insertFromJson. The counter is then written as 2, so later
 * calls do nothing until that preference changes.
 */
package com.dorveza.dravevan.popups;

import android.content.Context;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.NotificationDao;
import com.dorveza.dravevan.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PopUpNotifications {

    /**
     * Needs an open DatabaseManager session, since every lookup and insert goes through
     * getSession(). Example: a stored counter of 0 on first launch gives two inserts and then 2;
     * on the next launch 2 > 2 is false and the method returns at once.
     */
    public void  addDefaultPopUps(Context context){
        int currentPopUps = SharedPreferencesManager.getPopupShown(context);
        if(2 > currentPopUps)
        {
            // The load-by-key check stops the same id from being inserted twice, for instance when
            // the counter is below 2 but the row was stored on an earlier run.
            if(DatabaseManager.getSession().getNotificationDao().load("introducing_chat_popup") == null) {
                // Start and end come from two separate reads of server time. With server time T
                // they are about T - 10000 and T - 5000, both positive whenever T exceeds 10000,
                // so toJson writes both. The image is a drawable resource, so the payload carries
                // no image_url.
                JSONObject popUpJson = new PopUpJsonBuilder()
                        .setTitle("Introducing Chat")
                        .setBody("Now, resolve all your order related queries faster by chatting with us.")
                        .setKey("introducing_chat_popup")
                        .setStartTime((AppUtils.getServerTimeSeconds() - 10000L))      //start 10000 seconds earlier
                        .setEndTime((AppUtils.getServerTimeSeconds() - 5000L))        // end 5000 seconds earlier
                        .setRepeatable(true)
                        .setDismissed(true)
                        .setEnabled(true)
                        .setImageResource(R.drawable.chat_icon)
                        .setPositiveText("OK, Got it")
                        .setPositiveHollow(true)
                        .toJson();

                DatabaseManager.getSession().getNotificationDao().insertFromJson(popUpJson);
            }


            if(DatabaseManager.getSession().getNotificationDao().load("donate_popup") == null) {
                // This pop-up has both a positive and a negative button and only the negative one
                // is marked hollow, so the payload gets negative_hollow_button but no
                // positive_hollow_button.
                JSONObject popUpJson = new PopUpJsonBuilder()
                        .setTitle("This Valentines, let’s show them some love")
                        .setBody("Rs.10 will be donated to 'MAD - Make a difference’, a non-profit organisation which helps children in shelters across India. The amount will be added to your bill.")
                        .setKey("donate_popup")
                        .setStartTime((AppUtils.getServerTimeSeconds() - 10000L))      //start 10000 seconds earlier
                        .setEndTime((AppUtils.getServerTimeSeconds() - 5000L))        // end 5000 seconds earlier
                        .setRepeatable(true)
                        .setDismissed(true)
                        .setEnabled(true)
                        .setImageResource(R.drawable.makeupvalentines)
                        .setPositiveText("LET'S DO IT")
                        .setNegativeText("NO")
                        .setNegativeHollow(true)
                        .toJson();

                DatabaseManager.getSession().getNotificationDao().insertFromJson(popUpJson);
            }

            // Written after both checks whether or not anything was inserted, so a run where both
            // keys already exist still marks the work as done.
            SharedPreferencesManager.setPopupShown(2, context);
        }
    }

    /**
     * Collects pop-up fields and flattens them into one JSON object keyed by NotificationDao
     * property names: the key is the notification id, start and end are its created and expiry
     * times, and the enabled and repeatable flags have no column. Button and image data are
     * packed into the payload value.
     */
    private class PopUpJsonBuilder{

        /**
         * Seconds on the server clock, as produced by AppUtils.getServerTimeSeconds; zero or below
         * leaves the matching field out of the JSON.
         */
        long startTime, endTime;
        boolean repeatable, enabled, dismissed;

        String title, body, key, positiveText, positiveUri, negativeText,
                negativeUri, neutralText,neutralUri, imageUrl;

        /**
         * Android drawable id; toJson always writes it, so a builder where it was never set sends
         * 0.
         */
        int imageResource;

        /**
         * Written to the payload only when true; false is expressed by the key being absent.
         */
        boolean positiveHollow, negativeHollow;

        public PopUpJsonBuilder setTitle(String title){
            this.title = title;
            return this;
        }

        /**
         * Clears imageUrl so the drawable is the only image source in the payload.
         */
        public PopUpJsonBuilder setImageResource(int imageResource){
            this.imageResource = imageResource;
            this.imageUrl = null;
            return this;
        }

        public PopUpJsonBuilder setBody(String body){
            this.body = body;
            return this;
        }

        public PopUpJsonBuilder setEnabled(boolean enabled){
            this.enabled = enabled;
            return this;
        }

        public PopUpJsonBuilder setStartTime(long startTime){
            this.startTime = startTime;
            return this;
        }

        public PopUpJsonBuilder setEndTime(long endTime){
            this.endTime = endTime;
            return this;
        }

        public PopUpJsonBuilder setRepeatable(boolean repeatable){
            this.repeatable = repeatable;
            return this;
        }

        public PopUpJsonBuilder setPositiveText(String positiveText){
            this.positiveText = positiveText;
            return this;
        }

        public PopUpJsonBuilder setNegativeText(String negativeText){
            this.negativeText = negativeText;
            return this;
        }

        public PopUpJsonBuilder setKey(String key){
            this.key = key;
            return this;
        }

        public PopUpJsonBuilder setDismissed(boolean dismissed){
            this.dismissed = dismissed;
            return this;
        }

        public PopUpJsonBuilder setPositiveHollow(boolean positiveHollow){
            this.positiveHollow = positiveHollow;
            return this;
        }

        public PopUpJsonBuilder setNegativeHollow(boolean negativeHollow){
            this.negativeHollow = negativeHollow;
            return this;
        }

        /**
         * Top-level text fields go in only when non-null and non-empty, and the times only when
         * positive, while the three flags are always written. Button texts, image and hollow flags
         * go into a second object, stored as a string under the payload key, so readers must parse
         * it a second time. A button's text key and its uri key are added together, and only when
         * that text is non-empty.
         */
        public JSONObject toJson(){
            JSONObject object = new JSONObject();
            try {
                if(title!=null && !title.isEmpty()) object.put(NotificationDao.Properties.Title.jsonName, title);
                if(body!=null && !body.isEmpty()) object.put(NotificationDao.Properties.Body.jsonName, body);
                if(key!=null && !key.isEmpty()) object.put(NotificationDao.Properties.Id.jsonName, key);
                if(startTime > 0) object.put(NotificationDao.Properties.CreatedAt.jsonName, startTime);
                if(endTime > 0) object.put(NotificationDao.Properties.Expiry.jsonName, endTime);
                object.put("is_enabled", enabled);
                object.put("is_repeatable", repeatable);
                object.put(NotificationDao.Properties.Dismissed.jsonName, dismissed);

                JSONObject buttonObject = new JSONObject();
                if(positiveText != null && !positiveText.isEmpty()){
                    buttonObject.put("positive_button_text", positiveText);
                    buttonObject.put("positive_button_uri", positiveUri);
                }

                if(neutralText != null && !neutralText.isEmpty()){
                    buttonObject.put("neutral_button_text", neutralText);
                    buttonObject.put("neutral_button_uri", neutralUri);
                }

                if(negativeText != null && !negativeText.isEmpty()){
                    buttonObject.put("negative_button_text", negativeText);
                    buttonObject.put("negative_button_uri", negativeUri);
                }

                if(imageUrl != null && !imageUrl.isEmpty()) buttonObject.put("image_url", imageUrl);
                buttonObject.put("image_resource", imageResource);

                if(positiveHollow) buttonObject.put("positive_hollow_button", positiveHollow);
                if(negativeHollow) buttonObject.put("negative_hollow_button", negativeHollow);

                object.put(NotificationDao.Properties.Payload.jsonName, buttonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return object;

        }

    }
}
