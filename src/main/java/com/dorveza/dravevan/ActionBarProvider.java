package com.dorveza.dravevan;

/**
 * Implemented by every screen with an action bar (ActionBarFragment and the screens it hosts): it
 * hands out the screen's ActionBarConfig. Screens implement it as getActionBarConfig or as
 * loadConfig; each name answers with the other's result, so a screen implements one of them.
 */
public interface ActionBarProvider {

    default ActionBarConfig getActionBarConfig() {
        return loadConfig();
    }

    default ActionBarConfig loadConfig() {
        return getActionBarConfig();
    }
}
