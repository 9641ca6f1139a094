package com.dorveza.dravevan.menu;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SlidingPanelHandler {
    private static SlidingUpPanelLayout slidingPanel;

    /**
     * Applies to the one static panel shared by all callers, when one is set (nothing sets it).
     */
    public static void setPanelEnabled(boolean mode) {
        if (slidingPanel != null) slidingPanel.setEnabled(mode);
    }

}
