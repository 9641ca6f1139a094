package com.dorveza.dravevan.commonviewmodel;

import com.dorveza.dravevan.cart.ViewModel;

/**
 * A separator row between groups of a list; it shows layout item_separator and holds no data.
 */
public class SeparatorViewModel implements ViewModel {
}
