/*
 * Binds the map fragment's views onto its package-visible fields by resource id and wires the call
 * button to onCallClick; inject needs the inflated layout, and reset clears the same five fields.
 */
package com.dorveza.dravevan.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomImageView;

public class DraveVanMapFragment$$ViewInjector {
  /**
   * Each lookup raises an error naming the given field when source lacks the id, so the layout
   * must contain all five views.
   */
  public static void inject(ButterKnife.Finder finder, final DraveVanMapFragment target, Object source) {
    target.dbMessage = (TextView) finder.findRequiredView(source, R.id.maps_near_db, "field 'dbMessage'");
    target.dbName = (TextView) finder.findRequiredView(source, R.id.maps_db_name, "field 'dbName'");
    target.dbDetails = (RelativeLayout) finder.findRequiredView(source, R.id.maps_db_status_item, "field 'dbDetails'");
    target.liveTrackingContainer = (FrameLayout) finder.findRequiredView(source, R.id.simple_fragment_container, "field 'liveTrackingContainer'");
    // One lookup serves both the callDb field and its click listener.
    View view = finder.findRequiredView(source, R.id.maps_call_db, "field 'callDb' and method 'onClick'");
    target.callDb = (CustomImageView) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers only one
    // onCallClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onCallClick(clickedView);
        }
      });
  }

  /**
   * Drops the view references so the fragment holds none after its view is gone.
   */
  public static void reset(DraveVanMapFragment target) {
    target.dbMessage = null;
    target.dbName = null;
    target.dbDetails = null;
    target.liveTrackingContainer = null;
    target.callDb = null;
  }
}
