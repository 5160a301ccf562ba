package com.caldazo.disney.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.caldazo.disney.R
import com.caldazo.disney.manager.TimerManager
import com.caldazo.disney.presenter.timer.TimerPresenter
import com.caldazo.walkr.presenter.PresenterHolder

class TimerFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_timer, container, false)
    }

    /**
     * TimerManager runs only between C and B: C starts it and B pauses it, so each call is matched
     * by the other.
     */
    override fun B() {
        super.B()
        TimerManager.pause()
    }

    override fun C() {
        super.C()
        TimerManager.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new holder is bound with no data each time a view is created.
        val presenterHolder = PresenterHolder(view)
        presenterHolder.add(TimerPresenter())
        presenterHolder.bind(null)
    }
}
