package com.caldazo.noise;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class SoundCatalog {
    public static final ArrayList<SoundBean> sounds;

    static {
        // The first six entries are unlocked and the remaining thirteen are locked. The last three
        // have a fadeDuration of 0, and every key is distinct.
        SoundBean[] beans = new SoundBean[]{
                new SoundBean("sound_spring", 2131821124, 2131231138, 2131230869, 2131755017, 5000L, false),
                new SoundBean("sound_rain", 2131821123, 2131231136, 2131230868, 2131755016, 5000L, false),
                new SoundBean("sound_campfire", 2131821116, 2131231131, 2131230859, 2131755009, 2000L, false),
                new SoundBean("sound_summer_night", 2131821127, 2131231134, 2131230866, 2131755020, 3000L, false),
                new SoundBean("sound_farm", 2131821120, 2131231130, 2131230863, 2131755013, 3000L, false),
                new SoundBean("sound_summer_beach", 2131821126, 2131231137, 2131230871, 2131755019, 3000L, false),
                new SoundBean("sound_stream", 2131821125, 2131231139, 2131230870, 2131755018, 3000L, true),
                new SoundBean("sound_airplane", 2131821115, 2131231135, 2131230867, 2131755008, 3000L, true),
                new SoundBean("sound_train_inner", 2131821132, 2131231143, 2131230876, 2131755025, 3000L, true),
                new SoundBean("sound_coffee_shop", 2131821118, 2131231129, 2131230861, 2131755011, 3000L, true),
                new SoundBean("sound_hiking", 2131821121, 2131231132, 2131230864, 2131755014, 2000L, true),
                new SoundBean("sound_umbrella", 2131821133, 2131231144, 2131230877, 2131755026, 3000L, true),
                new SoundBean("sound_summer_sunny", 2131821128, 2131231140, 2131230872, 2131755021, 3000L, true),
                new SoundBean("sound_thunder", 2131821130, 2131231141, 2131230874, 2131755023, 3000L, true),
                new SoundBean("sound_cold_wind", 2131821119, 2131231145, 2131230862, 2131755012, 2000L, true),
                new SoundBean("sound_chimes", 2131821117, 2131231128, 2131230860, 2131755010, 3000L, true),
                new SoundBean("sound_muyu", 2131821122, 2131231133, 2131230865, 2131755015, 0L, true),
                new SoundBean("sound_temple_bell", 2131821129, 2131231127, 2131230873, 2131755022, 0L, true),
                new SoundBean("sound_ticking", 2131821131, 2131231142, 2131230875, 2131755024, 0L, true)
        };
        // The result is a mutable ArrayList held in a static field, so any change to it is seen by
        // every reader of sounds.
        sounds = new ArrayList<>(Arrays.asList(beans));
    }
}
