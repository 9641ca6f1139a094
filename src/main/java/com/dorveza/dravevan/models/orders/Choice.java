package com.dorveza.dravevan.models.orders;

import java.io.Serializable;

/**
 * Declares no fields, so every parsed or parcelled choice carries no data. Serializable so that
 * Item can write its choices list to a Parcel.
 */
public class Choice implements Serializable {
}
