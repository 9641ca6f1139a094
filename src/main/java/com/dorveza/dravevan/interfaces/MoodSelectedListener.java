/*
 * Declares the callback invoked with a chosen Mood and its index.
 */
package com.dorveza.dravevan.interfaces;

import com.dorveza.dravevan.dao.Mood;

public interface MoodSelectedListener {
    public void onMoodSelected(Mood mood, int index);
}
