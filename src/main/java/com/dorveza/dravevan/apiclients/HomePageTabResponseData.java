package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;
import com.dorveza.dravevan.tags.Tag;

import java.util.ArrayList;

/**
 * The home page reply: the locality status, then what HomePageTabLoader adds (the screen to show
 * next, the taste tags, the greeting).
 */
public class HomePageTabResponseData {
    public enum NextFragment {TAB, HEART, TAG, LANDING}

    public StatusCode status;
    public NextFragment nextFragment;
    public ArrayList<Tag> tags;
    public GreetingViewModel greetingViewModel;

    public HomePageTabResponseData(StatusCode status) {
        this.status = status;
    }
}
