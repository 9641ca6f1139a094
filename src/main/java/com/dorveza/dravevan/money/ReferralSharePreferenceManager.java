/*
 * Turns the device's share targets into the list shown for referrals: names are normalised,
 * targets with no referral text or image type are dropped, the rest are sorted and adjacent
 * duplicates removed. Ordering follows the app ranks parsed by ReferralInfoManager, and apps
 * absent from those ranks fall back to a fixed built-in order. The static sortOrder map ranks
 * display names, and shareIds maps display names to the app ids used as keys in the referral
 * response.
 */
package com.dorveza.dravevan.money;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

//filters the share options and sorts them by the order given in the referral info, falling back to a fixed order.
public class ReferralSharePreferenceManager {
    private static HashMap<String, Integer> sortOrder = new HashMap<String, Integer>();
    /**
     * "Copy Code" has no entry here, so it never gets a server rank or text from the response and
     * is ordered by the fixed list.
     */
    public static HashMap<String, String> shareIds = new HashMap<String, String>();

    static {
        //sort order
        ArrayList<String> sortOrderList = new ArrayList<String>();
        sortOrderList.add("Google");
        sortOrderList.add("WhatsApp");
        sortOrderList.add("Facebook");
        sortOrderList.add("Twitter");
        sortOrderList.add("Messaging");
        sortOrderList.add("Hangouts");
        sortOrderList.add("Messenger");
        sortOrderList.add("Gmail");
        sortOrderList.add("Google+");
        sortOrderList.add("Copy Code");
        sortOrderList.add("hike");
        sortOrderList.add("Viber");
        sortOrderList.add("Slack");
        sortOrderList.add("Evernote");

        for(int i = 0; i<sortOrderList.size(); i++) {
            sortOrder.put(sortOrderList.get(i), i);
        }

        //app ids
        shareIds.put("Google", "google_app_invite");
        shareIds.put("WhatsApp", "whatsapp");
        shareIds.put("Facebook", "facebook");
        shareIds.put("Twitter", "twitter");
        shareIds.put("Messaging", "messaging");
        shareIds.put("Hangouts", "hangouts");
        shareIds.put("Messenger", "facebook_messenger");
        shareIds.put("Gmail", "gmail");
        shareIds.put("Google+", "google_plus");
        shareIds.put("hike", "hike");
        shareIds.put("Viber", "viber");
        shareIds.put("Slack", "slack");
        shareIds.put("Evernote", "evernote");
    }

    //Give sort order according to the app order from the referral info response.
    public static List<ShareOptionInfo> sortShareOptions(List<ShareOptionInfo> shareOptions) {
        List<ShareOptionInfo> sortedInfos = new ArrayList<ShareOptionInfo>();

        for(ShareOptionInfo info : shareOptions) {
            if(info.getName().equals("Copy to clipboard")) {
                info = new ShareOptionInfo("Copy Code", info.getIcon(), info.getPackageName());
            }

            // Any "Messenger" or name containing "Message" that is not from com.facebook.orca is
            // renamed "Messaging", so SMS apps share one entry and rank.
            if((info.getName().equals("Messenger") || info.getName().contains("Message")) && !info.getPackageName().equals("com.facebook.orca")) {
                info = new ShareOptionInfo("Messaging", info.getIcon(), info.getPackageName());
            }

            if(info.getName().contains("hike")) {
                info = new ShareOptionInfo("hike", info.getIcon(), info.getPackageName());
            }

            // Only names known to the fixed order survive; the others are dropped before sorting.
            if(sortOrder.containsKey(info.getName())) {
                /*
                if info has text or an image type then pass forward
                if not then drop it
                 */
                info.setText(ReferralInfoManager.getInstance().getAppTexts().get(shareIds.get(info.getName())));
                info.setImageType(ReferralInfoManager.getInstance().getImageTypes().get(shareIds.get(info.getName())));
                // For "Copy Code" the shared text is the referral code itself, which also makes it
                // pass the text check below.
                if(info.getName().equals("Copy Code")) {
                    info.setText(ReferralInfoManager.getInstance().getReferralCode());
                }
                if (info.getText() != null || info.getImageType() != null) {
                    sortedInfos.add(info);
                }
            }
        }
        //next sort them by their order
        Collections.sort(sortedInfos, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareShareOptions((ShareOptionInfo)o, (ShareOptionInfo)o1);
            }

            // If both apps have server ranks those decide; if only the second does, the first
            // sorts after it; otherwise the fixed order is used, and a first app with a rank beats
            // one without. Example: WhatsApp with server rank 3 comes before Copy Code, which has
            // none; Gmail (fixed 7) comes after Facebook (fixed 2) when neither has a rank.
            public int compareShareOptions(ShareOptionInfo shareOptionInfo1, ShareOptionInfo shareOptionInfo2) {
                HashMap<String, Integer> appOrders = ReferralInfoManager.getInstance().getAppOrders();
                Integer index1 = null, index2 = null;
                if(appOrders != null) {
                    String appId1 = shareIds.get(shareOptionInfo1.getName());
                    String appId2 = shareIds.get(shareOptionInfo2.getName());
                    if (appId1 != null) {
                        index1 = appOrders.get(appId1);
                    }
                    if (appId2 != null) {
                        index2 = appOrders.get(appId2);
                    }
                }
                if(index1 != null && index2 != null) {
                    return index1.intValue() == index2.intValue() ? 0 : (index1.intValue() < index2.intValue() ? -1 : 1);
                } else if(index2 != null) {
                    return 1;
                } else if(index1 == null && sortOrder.get(shareOptionInfo1.getName()) > sortOrder.get(shareOptionInfo2.getName())) {
                    return 1;
                } else if(index1 == null && sortOrder.get(shareOptionInfo1.getName()).intValue() == sortOrder.get(shareOptionInfo2.getName()).intValue()) {
                    return 0;
                }
                return -1;
            }
        });

        //remove duplicates
        List<Integer> removeList = new ArrayList<Integer>();
        // Only neighbours are compared, so a duplicate is removed when it sorts next to an entry
        // with the same name and package.
        for(int i = 0; i < sortedInfos.size() - 1; i++) {
            ShareOptionInfo info1 = sortedInfos.get(i);
            ShareOptionInfo info2 = sortedInfos.get(i+1);
            if(info1.getName().equals(info2.getName()) && info1.getPackageName().equals(info2.getPackageName())) {
                removeList.add(i+1);
            }
        }

        Collections.reverse(removeList); //remove from the back so each removal won't affect the indices.
        // The loop variable is an unboxed int, so remove(int) deletes by position rather than
        // searching for an equal Integer.
        for(int index : removeList) {
            sortedInfos.remove(index);
        }

        return sortedInfos;
    }
}
