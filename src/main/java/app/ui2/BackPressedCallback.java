package app.ui2;

import androidx.appcompat.app.x_2;

import com.caldazo.walkr.common.MixedLayoutManager;

public final class BackPressedCallback extends x_2 {

    public final MixedLayoutManager layoutManager;

    public BackPressedCallback(MixedLayoutManager layoutManager) {
        super();

        this.layoutManager = layoutManager;
    }

    /**
     * The only effect is getClass(), which throws NullPointerException when layoutManager is null.
     */
    @Override
    public final void j() {
        layoutManager.getClass();
    }
}
