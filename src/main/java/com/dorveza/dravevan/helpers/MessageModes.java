package com.dorveza.dravevan.helpers;

/**
 * States of the message area shared by the restaurant feed and the home tabs.
 */
public enum MessageModes {
    MODE_FETCHING_RESTAURANTS,
    MODE_UNABLE_TO_FETCH_RESTAURANTS,
    MODE_NO_FILTER_RESULTS,
    MODE_CURRENTLY_NOT_ACTIVE,
    MODE_HIDE_ERROR_MESSAGE_VIEW,
    MODE_HIDE_ALL,
    MODE_SHOW_TABS,
    MODE_SHOW_TABS_DROPDOWN
}
