/*
 * Builds the list of nineteen SoundBean entries once, in the static initializer, each tying a key
 * to its name string, icon, image and raw audio resources. The first six entries are unlocked and
 * the other thirteen locked, and the list keeps the array order.
 */
package com.caldazo.noise;

import com.caldazo.disney.R;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class SoundCatalog {
    /**
     * Holds the entries in array order; the reference is final, but the list is an ArrayList whose
     * contents callers can still change.
     */
    public static final ArrayList<SoundBean> sounds;

    static {
        // Fade durations are 5000 ms for spring and rain, 2000 ms for campfire, hiking and cold
        // wind, 0 for the last three entries, and 3000 ms for the rest. All keys differ, so no two
        // entries are equal under SoundBean.equals.
        SoundBean[] beans = new SoundBean[]{
                new SoundBean("sound_spring", R.string.sound_name_spring, R.drawable.sound_icon_spring, R.drawable.sound_image_spring, R.raw.sound_spring, 5000L, false),
                new SoundBean("sound_rain", R.string.sound_name_rain, R.drawable.sound_icon_rain, R.drawable.sound_image_rain, R.raw.sound_rain, 5000L, false),
                new SoundBean("sound_campfire", R.string.sound_name_campfire, R.drawable.sound_icon_campfire, R.drawable.sound_image_campfire, R.raw.sound_campfire, 2000L, false),
                new SoundBean("sound_summer_night", R.string.sound_name_summer_night, R.drawable.sound_icon_summer_night, R.drawable.sound_image_summer_night, R.raw.sound_summer_night, 3000L, false),
                new SoundBean("sound_farm", R.string.sound_name_farm, R.drawable.sound_icon_farm, R.drawable.sound_image_farm, R.raw.sound_farm, 3000L, false),
                new SoundBean("sound_summer_beach", R.string.sound_name_summer_beach, R.drawable.sound_icon_summer_beach, R.drawable.sound_image_summer_beach, R.raw.sound_summer_beach, 3000L, false),
                new SoundBean("sound_stream", R.string.sound_name_stream, R.drawable.sound_icon_stream, R.drawable.sound_image_stream, R.raw.sound_stream, 3000L, true),
                new SoundBean("sound_airplane", R.string.sound_name_airplane, R.drawable.sound_icon_airplane, R.drawable.sound_image_airplane, R.raw.sound_airplane, 3000L, true),
                new SoundBean("sound_train_inner", R.string.sound_name_train_inner, R.drawable.sound_icon_train_inner, R.drawable.sound_image_train_inner, R.raw.sound_train_inner, 3000L, true),
                new SoundBean("sound_coffee_shop", R.string.sound_name_coffee_shop, R.drawable.sound_icon_coffee_shop, R.drawable.sound_image_coffee_shop, R.raw.sound_coffee_shop, 3000L, true),
                new SoundBean("sound_hiking", R.string.sound_name_hiking, R.drawable.sound_icon_hiking, R.drawable.sound_image_hiking, R.raw.sound_hiking, 2000L, true),
                new SoundBean("sound_umbrella", R.string.sound_name_umbrella, R.drawable.sound_icon_umbrella, R.drawable.sound_image_umbrella, R.raw.sound_umbrella, 3000L, true),
                new SoundBean("sound_summer_sunny", R.string.sound_name_summer_sunny, R.drawable.sound_icon_summer_sunny, R.drawable.sound_image_summer_sunny, R.raw.sound_summer_sunny, 3000L, true),
                new SoundBean("sound_thunder", R.string.sound_name_thunder, R.drawable.sound_icon_thunder, R.drawable.sound_image_thunder, R.raw.sound_thunder, 3000L, true),
                new SoundBean("sound_cold_wind", R.string.sound_name_cold_wind, R.drawable.sound_icon_cold_wind, R.drawable.sound_image_cold_wind, R.raw.sound_cold_wind, 2000L, true),
                new SoundBean("sound_chimes", R.string.sound_name_chimes, R.drawable.sound_icon_chimes, R.drawable.sound_image_chimes, R.raw.sound_chimes, 3000L, true),
                new SoundBean("sound_muyu", R.string.sound_name_muyu, R.drawable.sound_icon_muyu, R.drawable.sound_image_muyu, R.raw.sound_muyu, 0L, true),
                new SoundBean("sound_temple_bell", R.string.sound_name_temple_bell, R.drawable.sound_icon_temple_bell, R.drawable.sound_image_temple_bell, R.raw.sound_temple_bell, 0L, true),
                new SoundBean("sound_ticking", R.string.sound_name_ticking, R.drawable.sound_icon_ticking, R.drawable.sound_image_ticking, R.raw.sound_ticking, 0L, true)
        };
        // Arrays.asList gives a fixed-size view backed by the array, and copying it into a new
        // ArrayList makes a list that can grow or shrink.
        sounds = new ArrayList<>(Arrays.asList(beans));
    }
}
