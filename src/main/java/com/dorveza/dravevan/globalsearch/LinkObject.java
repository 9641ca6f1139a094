/*
 * Holds one search link: its text, its type (TextHighlightInfo acts on "restaurant" and "item"),
 * an id, a weight, and the character ranges of the match within the text. Fields are
 * package-private so this package can read them directly. offsets starts as an empty list rather
 * than null.
 */
package com.dorveza.dravevan.globalsearch;

import java.util.ArrayList;
import java.util.List;

public class LinkObject {
    public void setId(String id) {
        this.id = id;
    }

    String text;
    String type;
    String id;
    double weight;
    List<OffsetDetails> offsets = new ArrayList<OffsetDetails>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public List<OffsetDetails> getOffsets() {
        return offsets;
    }

    public void setOffsets(List<OffsetDetails> offsets) {
        this.offsets = offsets;
    }

    public static class OffsetDetails {
        /**
         * start and end are both inclusive; TextHighlightInfo adds 1 to end before it sets spans.
         */
        int start;
        int end;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }
}
