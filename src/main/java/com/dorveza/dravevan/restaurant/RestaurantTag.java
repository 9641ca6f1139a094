/*
 * Holds a restaurant tag's label, its SpecialTag and the matching icon. A primary tag gets the
 * tag's main icon and any other tag gets the alternate one.
 */
package com.dorveza.dravevan.restaurant;

/**
 * Parsed tag for a given restaurant
 *
 */
public class RestaurantTag {

	String label;
	int imageResId = 0;
	SpecialTag specialTag;

	public RestaurantTag(boolean primary, String specialTag, String label) {
		setLabel(label);
		setSpecialTag(SpecialTag.fromName(specialTag));
		// fromName() never returns null, so the constructor always sets an icon. Only a later
		// setSpecialTag(null) leaves the type unset.
		if (this.specialTag != null) {
			if (primary) {
				setImageResId(this.specialTag.getIconResId());
			} else {
				setImageResId(this.specialTag.getAltIconResId());
			}
		}
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getImageResId() {
		return imageResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	public SpecialTag getSpecialTag() {
		return specialTag;
	}

	public void setSpecialTag(SpecialTag specialTag) {
		this.specialTag = specialTag;
	}
}
