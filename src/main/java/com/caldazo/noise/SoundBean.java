/*
 * Immutable value describing one sound: a string key, four resource ids for its name, icon, image
 * and raw audio, a fade duration and a locked flag. equals, hashCode and toString all cover the
 * seven fields, so two beans built with the same arguments compare equal and hash alike.
 */
package com.caldazo.noise;

public final class SoundBean {

    public final String key;
    public final int nameRes;
    public final int iconRes;
    public final int imageRes;
    public final int soundIdRes;
    public final long fadeDuration;
    public final boolean locked;

    public SoundBean(final String key, final int nameRes, final int iconRes, final int imageRes, final int soundIdRes, final long fadeDuration, final boolean locked) {

        this.key = key;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.imageRes = imageRes;
        this.soundIdRes = soundIdRes;
        this.fadeDuration = fadeDuration;
        this.locked = locked;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SoundBean)) {
            return false;
        } else {
            SoundBean other = (SoundBean) o;
            // key is dereferenced without a null check, so a bean needs a non-null key before
            // equals or hashCode is called on it.
            if (!key.equals(other.key)) {
                return false;
            } else if (nameRes != other.nameRes) {
                return false;
            } else if (iconRes != other.iconRes) {
                return false;
            } else if (imageRes != other.imageRes) {
                return false;
            } else if (soundIdRes != other.soundIdRes) {
                return false;
            } else if (fadeDuration != other.fadeDuration) {
                return false;
            } else if (locked != other.locked) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, covering exactly what equals
        // compares, so equal beans give equal hashes.
        int result = key.hashCode();
        result = (result * 31) + nameRes;
        result = (result*31) + iconRes;
        result = (result * 31) + imageRes;
        result = (result * 31) + soundIdRes;
        // The long is folded into an int by XOR of its two halves; for 5000 the high half is zero,
        // so it adds 5000 unchanged.
        result = ((result * 31) + (int)(fadeDuration ^ (fadeDuration >>> 32)));
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = ((result * 31) + (locked ? 1231 : 1237));
        return result;
    }

    @Override
    public final String toString() {
        // Produces text such as SoundBean(key=sound_rain, name=..., isLocked=false), with the
        // resource ids printed as plain integers.
        StringBuilder builder = new StringBuilder();
        builder.append("SoundBean(").append("key");
        builder.append('=').append(key).append(", ");
        builder.append("name").append('=').append(nameRes).append(", ");
        builder.append("icon").append('=').append(iconRes).append(", ");
        builder.append("image").append('=').append(imageRes).append(", ");
        builder.append("soundId").append('=').append(soundIdRes).append(", ");
        builder.append("fadeDuration").append('=').append(fadeDuration).append(", ");
        builder.append("isLocked").append('=').append(locked).append(')');
        return builder.toString();
    }
}
