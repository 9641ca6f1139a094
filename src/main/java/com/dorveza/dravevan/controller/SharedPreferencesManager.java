/*
 * Stores and reads small pieces of user state, such as flags, URLs, OTP limits, image aspect
 * ratios, a tag list and a time-limited session marker, in one private preferences file named
 * "SharedPreferencesManager". Every method is static, takes a Context and opens the file on each
 * call, keeping no state of its own. Setters that use commit block until the write finishes, while
 * those using apply return at once and write in the background; later reads in the same process
 * see the new value either way. Tags are kept as a JSON object holding an array, written by
 * saveTags and rebuilt by getTags.
 */
package com.dorveza.dravevan.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.tags.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesManager {

    public static void setIntroducingCoinsShown(boolean introducingCoinsShown, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("introducing_coins_shown", introducingCoinsShown).commit();
    }

    public static void setRateUs(boolean action, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("rate_us", action).commit();
    }

    public static boolean isRateUs(Context context) {
        // Defaults to true until setRateUs stores false.
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("rate_us", true);
    }

    public static void setIntroducingReferralsShown(boolean introducingReferralsShown, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("introducing_referrals_shown", introducingReferralsShown).commit();
    }

    public static void setPopupShown(int popupShown, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putInt("popup_shown", popupShown).commit();
    }

    public static int getPopupShown(Context context) {
        // Returns -1 when no popup index has been stored.
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getInt("popup_shown", -1);
    }

    public static void setPrivacyUrl(String privacyUrl, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("privacy_url", privacyUrl).commit();
    }

    public static String getPrivacyUrl(Context context) {
        // Null until setPrivacyUrl has stored a value; getTermsUrl behaves the same way for its
        // key.
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("privacy_url", null);
    }

    public static void setTermsUrl(String termsUrl, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("terms_url", termsUrl).commit();
    }

    public static String getTermsUrl(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("terms_url", null);
    }

    public static void setShowChatSupport(boolean showChatSupport, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("show_chat_support", showChatSupport).apply();
    }

    public static boolean isShowChatSupport(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("show_chat_support", false);
    }


    public static void setOtpVoiceCallGap(String gap, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("otp_voice_call_gap", gap).commit();
    }

    public static String getOtpVoiceCallGap(Context context) {
        // Stored and returned as text, so callers parse the number; the defaults are "15" here and
        // "100" for the limit.
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("otp_voice_call_gap", "15");
    }

    public static void setOtpVoiceCallLimit(String gap, Context context) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("otp_voice_call_limit", gap).commit();
    }

    public static String getOtpVoiceCallLimit(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("otp_voice_call_limit", "100");
    }

    public static void setNotificationDisabled(boolean disabled, Context context){
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("notification_disable_status", disabled).apply();
    }

    public static boolean isNotificationDisabled(Context context){
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("notification_disable_status",false);
    }

    public static void setStickyFeatureEnabled(boolean enabled, Context context){
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("sticky_feature_enabled", enabled).apply();
    }

    public static boolean isStickyFeatureEnabled(Context context){
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("sticky_feature_enabled",false);
    }

    public static void setChefImageAspectRatio(String chefAspectRatio, Context context){
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("chef_image_aspect_ratio", chefAspectRatio).apply();
    }

    public static String[] getChefImageAspectRatio(Context context){
        // Splits a "width:height" string on ':'; the default "3:2" gives {"3","2"}, and a stored
        // value without ':' gives a one-element array.
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("chef_image_aspect_ratio","3:2").split(":");
    }

    public static void setItemImageAspectRatio(String itemAspectRatio, Context context){
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("item_image_aspect_ratio", itemAspectRatio).apply();
    }

    public static String[] getItemImageAspectRatio(Context context){
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("item_image_aspect_ratio","3:2").split(":");
    }

    /**
     * Each tag is serialised with toJson into an array under "tags"; an empty list stores an empty
     * array, and a JSONException propagates before anything is written.
     */
    public static void saveTags(List<Tag> tags,Context context)throws JSONException{
        SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE);

        JSONObject tagData = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for(Tag tag : tags)
            jsonArray.put(tag.toJson());
        tagData.put("tags",jsonArray);
        sharedPreferences.edit().putString("tags", tagData.toString()).apply();
    }

    public static ArrayList<Tag> getTags(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE);
        ArrayList<Tag> tags;
        try{
            // Returns null rather than an empty list when nothing is stored or the stored text
            // cannot be parsed; an empty stored array gives an empty list.
            JSONArray jsonArray = new JSONObject(sharedPreferences.getString("tags", null)).getJSONArray("tags");
            tags = new ArrayList<>();
            for(int i = 0;i < jsonArray.length();i++)
                tags.add(Tag.fromJson(jsonArray.getJSONObject(i)));
        }catch(NullPointerException | JSONException e){
            tags = null;
        }

        return tags;
    }

    public static Boolean getTagPreferences(Context context){
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("tag_preferences", false);
    }

    public static void setTagPreferences(Context context , Boolean isSelectedTagPreferences){
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("tag_preferences", isSelectedTagPreferences).apply();
    }

    public static boolean isChristmasSession(Context context) {

        // 0 when markChristmasSession has never run.
        long timestamp = context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getLong("christmas_session", 0);
        long currentTime = AppUtils.getServerTimeMillis();

        // True for one hour after the mark: marked at T and checked at T+30 min gives 1,800,000 <
        // 3,600,000. With no mark, the stored 0 makes the difference equal to the whole current
        // time.
        if (currentTime - timestamp < 3600 * 1000) {
            return true;
        }
        return false;
    }

    public static void markChristmasSession(Context context) {
        // Uses the same clock source as isChristmasSession, so the hour is measured on one
        // timeline.
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putLong("christmas_session", AppUtils.getServerTimeMillis()).apply();
    }

    public static boolean isWishSubmitted(Context context) {
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getBoolean("wish_submitted", false);
    }

    public static String getWishOrderId(Context context) {
        // Null until setWishOrderId stores an id.
        return context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).getString("wish_order_id", null);
    }

    public static void setWishOrderId(Context context, String orderId) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putString("wish_order_id", orderId).apply();
    }

    public static void setWishSubmitted(Context context, boolean val) {
        context.getSharedPreferences("SharedPreferencesManager", Context.MODE_PRIVATE).edit().putBoolean("wish_submitted", val).apply();
    }

}
