// Stand-in for MoEngage (com.moengage.inapp.InAppMessage): an in-app campaign; the tasks read its
// campaign id from meta.
package com.moengage.inapp;

public class InAppMessage {
    public Meta meta;

    public static class Meta {
        public String campaignId;
    }
}
