/*
 * Tracks which chip ids are checked: set b holds checked ids, map a maps ids to chips, and flag d
 * turns on single selection. Method a checks a chip, and in single mode it first unchecks the chip
 * that is checked now through c.
 */
package com.google.android.material.internal;

import com.google.android.material.chip.ChipGroup;

import java.util.HashMap;
import java.util.HashSet;

public final class a_2 {
    public z.e_2 c;
    public final HashMap a = new HashMap();
    public final HashSet b = new HashSet();
    public boolean e;
    public boolean d;

    /**
     * Returns false with no change if the id is already checked, and otherwise returns the result
     * of adding it.
     */
    public final boolean a(e_2 chip) {
        int i;
        int id = chip.getId();
        if (this.b.contains(Integer.valueOf(id))) {
            return false;
        }
        // In single selection mode the currently checked chip gets unchecked first
        if (!this.d || this.b.isEmpty()) {
            // Looking up -1 in map a finds no chip, so nothing gets unchecked.
            i = -1;
        } else {
            i = ((Integer) this.b.iterator().next()).intValue();
        }
        e_2 checkedChip = (e_2) this.a.get(i);
        if (checkedChip != null) {
            c(checkedChip, false);
        }
        boolean add = this.b.add(Integer.valueOf(id));
        // setChecked is called only when the state differs, so an already-checked chip sees no
        // redundant change.
        if (!chip.isChecked()) {
            chip.setChecked(true);
        }
        return add;
    }

    public final void b() {
        z.e_2 listener = this.c;
        if (listener != null) {
            new HashSet(this.b);
            int i = ChipGroup.l;
            ((ChipGroup) listener.a).getClass();
        }
    }

    public final boolean c(e_2 chip, boolean z) {
        int id = chip.getId();
        if (!this.b.contains(Integer.valueOf(id))) {
            return false;
        }
        // With z set, removing the last checked id is refused: when b is {7}, c(chip7, true)
        // forces chip 7 back to checked and returns false.
        if (z && this.b.size() == 1 && this.b.contains(Integer.valueOf(id))) {
            chip.setChecked(true);
            return false;
        }
        boolean remove = this.b.remove(Integer.valueOf(id));
        if (chip.isChecked()) {
            chip.setChecked(false);
        }
        return remove;
    }
}
