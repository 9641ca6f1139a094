package com.dorveza.dravevan.magicalfridge.search;

import com.dorveza.dravevan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RestaurantHeaderViewModel extends HeaderViewModel {
    private static final Random random = new Random();
    private static final List<Integer> drawableIds = new ArrayList<>();

    static {
        drawableIds.add(R.drawable.bg_pictures_for_search);
        drawableIds.add(R.drawable.bg_restaurants_for_search);
    }

    // The header background is picked at random from the drawables above
    public RestaurantHeaderViewModel(int backgroundOverlayColor, String imageUrl, String title, String description) {
        // nextInt(2) yields 0 or 1, so each header gets either drawable with roughly equal odds.
        super(backgroundOverlayColor, imageUrl, title, description, "drawable://" + drawableIds.get(random.nextInt(drawableIds.size())));
    }
}
