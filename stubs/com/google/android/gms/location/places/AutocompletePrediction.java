// Stand-in for Google Play services (com.google.android.gms.location.places.AutocompletePrediction).
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {
    CharSequence getFullText(CharacterStyle matchStyle);

    String getPlaceId();

    CharSequence getPrimaryText(CharacterStyle matchStyle);

    CharSequence getSecondaryText(CharacterStyle matchStyle);
}
