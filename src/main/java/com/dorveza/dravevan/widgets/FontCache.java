/*
 * Lazily loads four typefaces from asset font files and keeps each in a static field, so later
 * calls return the same Typeface. The regular, light and tab getters map onto these faces, and the
 * span factories wrap the bold or semibold face in a new CustomTypefaceSpan on each call, sharing
 * the cached typeface.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.graphics.Typeface;

public class FontCache {

    private static Typeface sourceSansRegular;
    private static Typeface sourceSansSemibold;
    private static Typeface museoSans500;
    private static Typeface museoSans700;

    /**
     * The context is used only to reach the assets on the first call; once the field is set it is
     * ignored.
     */
    public static Typeface getSourceSansRegular(Context context) {
        if (sourceSansRegular == null) {
            sourceSansRegular = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/SourceSansPro-Regular.otf");
        }
        return sourceSansRegular;
    }

    public static Typeface getSourceSansSemibold(Context context) {
        if (sourceSansSemibold == null) {
            sourceSansSemibold = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/SourceSansPro-Semibold.otf");
        }
        return sourceSansSemibold;
    }

    public static Typeface getMuseoSans500(Context context) {
        if (museoSans500 == null) {
            museoSans500 = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/MuseoSans-500.otf");
        }
        return museoSans500;
    }

    public static Typeface getMuseoSans700(Context context) {
        if (museoSans700 == null) {
            museoSans700 = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/MuseoSans-700.otf");
        }
        return museoSans700;
    }

    public static Typeface getRegularTypeface(Context context) {
        return getSourceSansRegular(context);
    }

    /** The app ships no light weight; light text uses the regular face. */
    public static Typeface getLightTypeface(Context context) {
        return getSourceSansRegular(context);
    }

    public static Typeface getTabTypeface(Context context) {
        return getMuseoSans500(context);
    }

    /**
     * Bold text uses the MuseoSans 700 face, while semibold text uses the SourceSans semibold
     * face.
     */
    public static CustomTypefaceSpan getBoldSpan(Context context) {
        Typeface typeface =getMuseoSans700(context);
        return new CustomTypefaceSpan(typeface);
    }

    public static CustomTypefaceSpan getSemiboldSpan(Context context) {
        Typeface typeface =getSourceSansSemibold(context);
        return new CustomTypefaceSpan(typeface);
    }
}
