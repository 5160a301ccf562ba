/*
 * Holds one ClockAddFragment in a final field set by the constructor.
 */
package app.clock;

import com.caldazo.disney.fragment.ClockAddFragment;

public final class ClockAddHolder {
    public final ClockAddFragment fragment;

    public ClockAddHolder(ClockAddFragment fragment) {
        this.fragment = fragment;
    }
}
