package space

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.presenter.Presenter
import model.Model

/**
 * Sizes a blank full-width row to its SpaceBean's height.
 */
class SpacePresenter : Presenter() {
    override fun bind(model: Model?) {
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (model?.arg1 as SpaceBean).height)
    }
}
