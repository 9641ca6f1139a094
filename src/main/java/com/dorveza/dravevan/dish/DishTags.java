/*
 * Holds a dish tag's display name and priority, parsed from JSON. Tags are ordered highest
 * priority first, and compareTo and priorityComparator both use comparePriority for that.
 */
package com.dorveza.dravevan.dish;

import com.dorveza.dravevan.helpers.AppUtils;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class DishTags implements Comparable
{
	public static Comparator<DishTags> priorityComparator = new Comparator<DishTags>()
	{
		@Override
		public int compare(final DishTags dishTags, final DishTags dishTags2)
		{
			return dishTags.comparePriority(dishTags2);
		}
	};
	private String name;
	private int priority;

	public DishTags()
	{

	}

	@Override
	public int compareTo(final Object another)
	{
		// Throws ClassCastException when given anything other than a DishTags.
		return this.comparePriority((DishTags) another);
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public int getPriority()
	{
		return this.priority;
	}

	public void setPriority(final int priority)
	{
		this.priority = priority;
	}

	public int comparePriority(final DishTags another)
	{
		// Orders higher priority first: negative when this priority is higher, positive when lower,
		// 0 when equal. For example, 3 against 5 gives a positive value, and 5 against 3 a negative one.
		return Integer.compare(another.getPriority(), this.priority);
	}

	/**
	 * Returns null when the JSON has no name, so callers must skip null tags. A missing priority
	 * or quantity defaults to 0, and a present but non-numeric one makes getInt throw
	 * JSONException. A positive quantity is put before the name, joined by the string from
	 * AppUtils.getNbspString. For example, quantity 2 and name Rice give "2", then that string,
	 * then "Rice".
	 */
	public static DishTags fromJson(final JSONObject json) throws JSONException
	{
		DishTags tag = null;
		String text = null;
		int priority = 0;
		int quantity = 0;

		if(json.has("name"))
		{
			text = json.getString("name");
		}

		if(json.has("priority"))
		{
			priority = json.getInt("priority");
		}

		if(json.has("quantity"))
		{
			quantity = json.getInt("quantity");
		}

		if(quantity > 0 && text != null)
		{
			text = quantity + AppUtils.getNbspString() + text;
		}
		else if(text == null)
		{
			text = null;
		}

		if(text != null)
		{
			tag = new DishTags();
			tag.setName(text);
			tag.setPriority(priority);
		}

		return tag;
	}
}
