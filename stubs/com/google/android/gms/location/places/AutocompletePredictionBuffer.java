// Stand-in for Google Play services (com.google.android.gms.location.places.AutocompletePredictionBuffer).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AutocompletePredictionBuffer implements Iterable<AutocompletePrediction> {
    private final Status status;
    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        this.status = status;
        this.predictions = new ArrayList<>(predictions);
    }

    public void release() {
        predictions.clear();
    }

    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return predictions.size();
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }
}
