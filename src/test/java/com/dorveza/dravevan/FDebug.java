package com.dorveza.dravevan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FDebug {
    public static void dump(MainActivity a) {
        System.out.println("DBG current=" + a.getCurrentFragment());
        fm(a.getSupportFragmentManager(), "DBG ");
    }
    static void fm(FragmentManager fm, String indent) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            System.out.println(indent + f.getClass().getName() + " added=" + f.isAdded() + " vis=" + f.isVisible());
            fm(f.getChildFragmentManager(), indent + "  ");
        }
    }
    public static void views(View v, String indent) {
        String extra = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + extra);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
