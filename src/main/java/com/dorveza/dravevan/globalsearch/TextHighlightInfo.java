/*
 * Turns one search result's links into styled text. highlightRestaurant bolds matched ranges of a
 * restaurant name. buildItemText joins the item-type links' texts with ", " and highlights their
 * matched ranges in a semibold, coloured font. Both methods loop over links, so setLinks must be
 * called first, and links of any other type are skipped.
 */
package com.dorveza.dravevan.globalsearch;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.widgets.FontCache;

import java.util.ArrayList;
import java.util.List;

public class TextHighlightInfo {
    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    Restaurant restaurant;
    List<LinkObject> links;
    int position;

    public void setLinks(List<LinkObject> links) {
        this.links = links;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * The resolved highlight colour, cached per instance; 0 means it has not been looked up yet.
     */
    private int highlightColor = 0;

    /**
     * Spans are set in place on one SpannableString. Each offset of a restaurant-type link bolds
     * from start to end inclusive, so start 0, end 3 bolds the first four characters. An offset
     * beyond restName's length makes setSpan throw IndexOutOfBoundsException.
     */
    public SpannableString highlightRestaurant(String restName, Context context) {
        SpannableString spantext = new SpannableString(restName);
        List<SpannableString> textFormatted = new ArrayList<SpannableString>();
        for (int linkIndex = 0; linkIndex < links.size(); linkIndex++) {
            LinkObject item = links.get(linkIndex);
            if (item.getType().equals("restaurant")) {
                List<LinkObject.OffsetDetails> offsetList = item.getOffsets();
                for (int pos = 0; pos < offsetList.size(); pos++) {
                    int startIndex = offsetList.get(pos).getStart();
                    int endIndex = offsetList.get(pos).getEnd() + 1;
                    spantext = applyFont(spantext, startIndex, endIndex, context);
                }
            }
        }
        return spantext;
    }

    public Spanned buildItemText(Context context) {
        Spanned resultStringSet = new SpannableString("");
        //highlight each word
        for (int linkIndex = 0; linkIndex < links.size(); linkIndex++) {
            LinkObject item = links.get(linkIndex);
            if (item.getType().equals("item")) {
                if(item.getOffsets().size()>0) {
                    List<LinkObject.OffsetDetails> offsetList = item.getOffsets();
                    SpannableString spantext = new SpannableString("");
                    for (int pos = 0; pos < offsetList.size(); pos++) {
                        int startIndex = offsetList.get(pos).getStart();
                        int endIndex = offsetList.get(pos).getEnd() + 1;
                        // The first range is applied to the title-cased text, and each later range
                        // to a copy of the previous result, so all ranges build up on one string.
                        if(pos == 0)
                             spantext = applyHighlight(new SpannableString(AppUtils.toTitleCase(item.getText())), startIndex, endIndex, context);
                        else
                            spantext = applyHighlight(new SpannableString(spantext), startIndex, endIndex, context);
                    }
                    // The first piece becomes the result and later pieces are appended after ", ",
                    // so items A and B give "A, B".
                    if (resultStringSet.length() > 0) {
                        // TextUtils.concat keeps the spans of its parts and returns a Spanned here
                        // because the first part is Spanned.
                        resultStringSet = (Spanned) TextUtils.concat(resultStringSet, ", ", spantext);
                    } else {
                        resultStringSet = new SpannableString(spantext);
                    }
                } else {
                    // Items without offsets are still added, title-cased but unstyled.
                    if (resultStringSet.length() > 0) {
                        resultStringSet = (Spanned) TextUtils.concat(resultStringSet, ", ", AppUtils.toTitleCase(item.getText()));
                    } else {
                        resultStringSet = new SpannableString(AppUtils.toTitleCase(item.getText()));
                    }

                }

            }
        }
        return resultStringSet;
    }
    public SpannableString applyFont(SpannableString spantext, int start, int end, Context context) {
        spantext.setSpan(FontCache.getBoldSpan(context), start, end, 0);
        return spantext;
    }
    public SpannableString applyHighlight(SpannableString spantext, int start, int end, Context context)
    {
        // Looked up lazily because a Context is only available at call time; a colour whose value
        // is 0 is looked up again on every call.
        if (highlightColor == 0) {
            highlightColor = context.getResources().getColor(R.color.checkout_input);
        }
        // Both spans cover the same range, with end exclusive, which matches the callers' +1.
        spantext.setSpan(FontCache.getSemiboldSpan(context), start, end, 0);
        spantext.setSpan(new ForegroundColorSpan(highlightColor), start, end, 0);
        return spantext;
    }
}
