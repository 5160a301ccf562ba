/*
 * Main clock tab. It lists the saved world clocks between an 8dp top spacer and a 140dp bottom
 * spacer, with a floating button and a digital clock presenter bound to the whole view. initViews
 * wires the button, binds the presenter and starts collecting the added-clock and removed-clock
 * flows. onDestroyView unbinds the presenter.
 */
package com.caldazo.disney.fragment

import app.listener.ClickHandler

import android.util.TypedValue
import android.view.View

import app.clock.WorldClockCallback

import app.clock2.DigitalClockPresenter

import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import com.caldazo.walkr.presenter.PresenterHolder

import listing.ItemType
import model.Model
import shared.ViewTypes
import space.SpaceBean
import util.DisplayUtil

import java.util.ArrayList

class ClockFragment : DisneyListFragment() {
    var floatPresenter: PresenterHolder? = null
    private lateinit var floatView: View

    val floatClickListener = ClickHandler(3, this)

    override fun getLayoutId() = R.layout.fragment_clock

    /**
     * floatView is lateinit, so calling this before initViews throws.
     */
    override fun getFloatView() = floatView

    override fun initViews() {
        floatView = requireView().findViewById(R.id.float_btn)
        floatView.setOnClickListener(floatClickListener)
        val presenter = PresenterHolder(requireView())
        floatPresenter = presenter
        presenter.add(DigitalClockPresenter())
        // bind comes after add so the digital clock presenter is bound.
        floatPresenter!!.bind(null)

        // The added-clock and removed-clock events each get their own collector; the second
        // argument tells them apart.
        collectFlow(Config.clockAddedFlow, WorldClockCallback(this, 0))
        collectFlow(Config.clockRemovedFlow, WorldClockCallback(this, 1))
    }

    override fun refreshData() {
        // The rows follow the order returned by loadWorldClocks. With no saved clocks, the list
        // holds only the two spacers.
        val worldClockList = Config.dbHelper.loadWorldClocks()
        val list = ArrayList<Model>()
        list.add(Model(
            ViewTypes.SPACE,
            SpaceBean(DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 8f)))
        )
        for (worldClock in worldClockList) {
            val model = Model(ItemType.CLOCK)
            model.data = worldClock
            list.add(model)
        }
        list.add(Model(
            ViewTypes.SPACE,
            SpaceBean(DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 140f)))
        )
        adapter.setData(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The !! assumes initViews has run and set the holder; otherwise it throws. This unbind
        // matches the bind in initViews.
        floatPresenter!!.unbind()
    }
}
