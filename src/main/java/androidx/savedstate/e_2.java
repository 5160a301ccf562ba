/*
 * Interface extending w_2 that adds one method, b, returning a t_2.
 */
package androidx.savedstate;

import androidx.appcompat.widget.t_2;
import androidx.lifecycle.w_2;

public interface e_2 extends w_2 {
    t_2 b();
}
