/*
 * Maps a numeric rating to a colour on a view's shape background and to a display string, with
 * null and ratings from 0 up to below 1 treated as unrated.
 */
package com.dorveza.dravevan.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import com.dorveza.dravevan.R;

public class RatingHelper {

    @SuppressLint("NewApi")
    public static void applyRatingBackground(Context context, View background, Float rating) {
        // Color selector
        GradientDrawable bgShape = (GradientDrawable) background.getBackground();
        // Zero means no colour was chosen. A value below 0 or above 5 keeps it at zero and leaves
        // the drawable's colour unchanged.
        int ratingColor = 0;
        double rounded = 0;

        // A null rating stays at 0 and so gets the menu_bg colour, like any value from 0 up to
        // below 1.
        if (rating != null) {
            rounded = ModelUtils.roundToDecimals(rating, 1);
        }
        // Buckets include their lower bound and exclude the upper one, so a rounded 2.0 picks
        // rating_two_point_five and a rounded 4.5 picks rating_five.
        if (rounded >= 0 && rounded < 1) {
            ratingColor = R.color.menu_bg;
        } else if (rounded >= 1 && rounded < 1.5) {
            ratingColor = R.color.rating_one;
        } else if (rounded >= 1.5 && rounded < 2) {
            ratingColor = R.color.rating_one_point_five;
        } else if (rounded >= 2 && rounded < 2.5) {
            ratingColor = R.color.rating_two_point_five;
        } else if (rounded >= 2.5 && rounded < 3) {
            ratingColor = R.color.rating_three;
        } else if (rounded >= 3 && rounded < 3.5) {
            ratingColor = R.color.rating_three_point_five;
        } else if (rounded >= 3.5 && rounded < 4) {
            ratingColor = R.color.rating_four;
        } else if (rounded >= 4 && rounded < 4.5) {
            ratingColor = R.color.rating_four_point_five;
        } else if (rounded >= 4.5 && rounded <= 5) {
            ratingColor = R.color.rating_five;
        }
        if (ratingColor != 0 && bgShape != null) {
            bgShape.setColor(context.getResources().getColor(ratingColor));
        }
        // setBackground exists only from Jelly Bean, so older versions use setBackgroundDrawable,
        // and the NewApi suppression covers this branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            background.setBackgroundDrawable(bgShape);
        else
            background.setBackground(bgShape);
    }

    /**
     * Null and values from 0 up to below 1 show as "- -". All others, negatives included, show the
     * rounded value printed with Double.toString.
     */
    public static String formatRating(Float rating) {
        String formatted;
        if (rating == null || (rating >= 0 && rating < 1)) {
            formatted = "- -";
        } else {
            formatted = Double.toString(ModelUtils.roundToDecimals(rating, 1));

        }
        return formatted;
    }
}
