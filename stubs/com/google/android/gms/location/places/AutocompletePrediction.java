// Stand-in for Google Play services (com.google.android.gms.location.places.AutocompletePrediction),
// in the names the app calls: a(style) full text, b() place id, b(style) primary text,
// c(style) secondary text.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {
    CharSequence a(CharacterStyle matchStyle);

    String b();

    CharSequence b(CharacterStyle matchStyle);

    CharSequence c(CharacterStyle matchStyle);
}
