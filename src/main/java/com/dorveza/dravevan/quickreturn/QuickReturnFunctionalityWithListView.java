/*
 * Slides a header view off the top as a QuickReturnListView scrolls down and slides it back when
 * scrolling reverses. A global layout listener records the header height and has the list measure
 * its rows. A scroll callback moves the header between three states (shown, hidden and returning)
 * using headerHeight and the translation it already has. removeListeners and addListeners detach
 * and reattach only the layout listener; the scroll callback stays registered.
 */
package com.dorveza.dravevan.quickreturn;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.helpers.HomePageTabHelper;

public class QuickReturnFunctionalityWithListView {
    private QuickReturnListView listView;
    private View headerView, stickyView;
    /**
     * In pixels; it stays 0 until the layout listener first runs.
     */
    private int headerHeight;
    private HomePageTabHelper.Tab currentTab;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    // 0 for no direction, 1 while scrolling up, -1 while scrolling down
    private int scrollDirection = 0;

    // 0 if shown, 1 if hidden, 2 while returning
    private int quickReturnState = 0;

    public QuickReturnFunctionalityWithListView(QuickReturnListView listView, View headerView) {
        this.listView = listView;
        this.headerView = headerView;
        setupListeners();
    }


    public void showHeader() {
        // The state is reset to shown at once, before the animation finishes.
        headerView.animate().translationY(0);
        headerView.setVisibility(View.VISIBLE);
        quickReturnState = 0;
    }

    public boolean isHeaderMostlyShown() {
        // For example, with headerHeight 200 the header counts as mostly shown while its offset is
        // under 40 pixels.
        return Math.abs(headerView.getTranslationY()) < 0.2 * headerHeight;
    }

    private void setupListeners() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remeasures when there is no tab, when the tab is DISHES, or when the list is
                // scrolled past its first row.
                if (currentTab == null || currentTab.getTabType().equalsIgnoreCase("DISHES") ||
                        listView.getFirstVisiblePosition() != 0) {

                    headerHeight = headerView.getHeight();
                    listView.measureItems();
                }
            }
        };
        listView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        listView.addCallbacks(new QuickReturnListView.Callbacks() {
            @Override
            public void onScrollChanged(int scrollY, int oldScrollY) {
                Log.e(QuickReturnFunctionalityWithListView.class.getSimpleName(), "scroll Y " + scrollY + " oldY " + oldScrollY);
                if (stickyView != null) {
                    if (scrollY > listView.getHeight() + (20 * GlobalApplication.screenDensity)) {
                        stickyView.setVisibility(View.VISIBLE);
                    } else {
                        stickyView.setVisibility(View.INVISIBLE);
                    }
                }
                // Within twice the header height of the top, any remembered direction is dropped.
                if (scrollY < headerHeight * 2) {
                    scrollDirection = 0;
                }
                int dy;
                int currentTranslation = (int) headerView.getTranslationY();
                // Beyond 2 × headerHeight, steps over 10 pixels are capped at 10 per event. With
                // headerHeight 100, scrolling 250 to 270 gives dy -10, while 250 to 245 falls
                // through to dy 5.
                if (scrollY - oldScrollY > 10 && scrollY > headerHeight * 2) {
                    dy = -10;
                } else if (scrollY - oldScrollY < -10 && scrollY > headerHeight * 2) {
                    dy = 10;
                } else if (scrollY - oldScrollY < -10 && scrollY <= 1) {
                    dy = 0;
                    showHeader();
                } else {
                    dy = -(scrollY - oldScrollY);
                }
                int scrollSign = (int) Math.signum(dy);

                // A sign opposite to the remembered direction resets it to 0, which zeroes dy for
                // that event. Each reversal therefore costs one event before the header moves the
                // other way.
                if (scrollDirection == 0) {
                    scrollDirection = scrollSign;
                } else if (scrollDirection == 1 && scrollSign == -1) {
                    scrollDirection = 0;
                } else if (scrollDirection == -1 && scrollSign == 1) {
                    scrollDirection = 0;
                }

                if (scrollDirection == 0) {
                    dy = 0;
                }

                // State 0 only moves the header upward and switches to hidden once it would pass
                // -headerHeight. State 1 starts returning on any downward dy. State 2 clamps at
                // both ends, switching to shown at 0 or to hidden at -headerHeight.
                switch (quickReturnState) {
                    case 0:
                        if (currentTranslation + dy < -headerHeight) {
                            headerView.setTranslationY(-headerHeight);
                            quickReturnState = 1;
                        } else if (currentTranslation + dy < 0) {
                            headerView.setTranslationY(currentTranslation + dy);
                        }
                        break;
                    case 1:
                        if (dy > 0) {
                            quickReturnState = 2;
                            headerView.setTranslationY(-headerHeight + dy);
                        }
                        break;
                    case 2:
                        if (currentTranslation + dy > 0) {
                            headerView.setTranslationY(0);
                            quickReturnState = 0;
                        } else if (currentTranslation + dy < -headerHeight) {
                            headerView.setTranslationY(-headerHeight);
                            quickReturnState = 1;
                        } else {
                            headerView.setTranslationY(currentTranslation + dy);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Only the translation is reset; quickReturnState is left as it is.
     */
    public void resetHeader() {
        headerView.setTranslationY(0.0f);
    }

    public void removeListeners() {
        // removeOnGlobalLayoutListener exists from API 16, one level above ICE_CREAM_SANDWICH_MR1.
        // Older devices need the earlier name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            listView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        else
            listView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    /** Attaches again the layout listener that removeListeners took off. */
    public void addListeners() {
        listView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Read by the layout listener to decide whether to remeasure.
     */
    public void setCurrentTab(HomePageTabHelper.Tab currentTab) {
        this.currentTab = currentTab;
    }
}
