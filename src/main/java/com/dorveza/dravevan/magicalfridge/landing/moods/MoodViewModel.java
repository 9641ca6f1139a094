/*
 * Wraps one Mood for binding: onClick pushes it into clickSubject, which replays the latest
 * clicked mood to new subscribers.
 */
package com.dorveza.dravevan.magicalfridge.landing.moods;

import android.view.View;

import rx.subjects.BehaviorSubject;

public class MoodViewModel {

    public final Mood mood;
    public final BehaviorSubject<Mood> clickSubject;

    {
        clickSubject = BehaviorSubject.create();
    }

    public MoodViewModel(Mood mood) {
        this.mood = mood;
    }

    public void onClick(View v) {
        clickSubject.onNext(mood);
    }
}
