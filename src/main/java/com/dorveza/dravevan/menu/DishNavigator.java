/*
 * Finds which menu category holds a dish by matching the public itemName field against each item's
 * display name; callers set itemName before searching.
 */
package com.dorveza.dravevan.menu;

import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;

import java.util.List;

public class DishNavigator {
    public String itemName = "";
    public String restaurantId = "";

    /**
     * Returns the index of the first top-level category holding an item whose display name equals
     * itemName, ignoring case. It returns -1 for a null list or no match, and categories with no
     * item list are skipped.
     */
    public int indexOfCategoryContaining(List<MenuCategory> categories) {
        if(categories == null) return -1;

        int index = -1;
        int categoryCount = categories.size();

        for(int i = 0; i < categoryCount; i++){
            MenuCategory category = categories.get(i);
            List<Item> items = category.getItems();

            if(items == null) continue;

            for( Item item : items){
                if(item.getDisplayName().equalsIgnoreCase(itemName)) return i;
            }
        }

        return index;
    }

    /**
     * Searches the category's children the same way but case-sensitively, so "Soup" does not match
     * "soup" here. It returns -1 for a null category, null children or no match.
     */
    public int indexOfSubcategoryItem(MenuCategory category){
        if(category == null) return -1;
        List<MenuCategory> categories = category.getChildren();
        if(categories == null) return -1;

        int index = -1;
        int categoryCount = categories.size();

        for(int i = 0; i < categoryCount; i++){
            List<Item> items = categories.get(i).getItems();

            if(items == null) continue;

            for(Item item: items){
                if(item.getDisplayName().equals(itemName)) return i;
            }
        }
        return index;
    }
}
