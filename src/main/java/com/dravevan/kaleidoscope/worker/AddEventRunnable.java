package com.dravevan.kaleidoscope.worker;

import android.content.Context;

import com.dravevan.kaleidoscope.metrics.Event;
import com.dravevan.kaleidoscope.metrics.EventDao;
import com.dravevan.kaleidoscope.metrics.EventDecorator;

import org.json.JSONObject;

/**
 * Decorates a tracked event with the device fields and super properties and stores it.
 */
public class AddEventRunnable extends SafeRunnable {
    private Context context;
    private String name;
    private JSONObject attribute;

    public AddEventRunnable(Context context, String name, JSONObject attribute) {
        this.context = context;
        this.name = name;
        this.attribute = attribute;
    }

    @Override
    public void performTask() {
        Event event = new Event(name, attribute);
        new EventDecorator(context).decorate(event);
        new EventDao(context).save(event);
    }
}
