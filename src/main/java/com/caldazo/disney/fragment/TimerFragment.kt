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
     * The countdown's state is saved when the tab pauses and reloaded when it resumes, so the
     * presenters' restore from preferences sees it.
     */
    override fun onPause() {
        super.onPause()
        TimerManager.saveState()
    }

    override fun onResume() {
        super.onResume()
        TimerManager.restoreState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new holder is bound with no data each time a view is created.
        val presenterHolder = PresenterHolder(view)
        presenterHolder.add(TimerPresenter())
        presenterHolder.bind(null)
    }
}
