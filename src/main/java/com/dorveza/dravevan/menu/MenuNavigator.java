package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.dao.Offer;

/**
 * Lets the pages inside a restaurant's menu (offers, recommendations) move the menu on.
 */
public interface MenuNavigator {
    /**
     * Shows the first menu category page.
     */
    void scrollToSelectedCategory();

    void onLoginRequested();

    /**
     * An item offer was chosen; its items are picked next.
     */
    void onOfferSelected(Offer offer);

    /**
     * An order offer was added to the cart.
     */
    void onOfferAdded();
}
