package com.caldazo.walkr.presenter

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * What a presenter reaches through its view: the context, the activity and the lifecycle owner
 * (the view tree's one, else the activity).
 */
class PresenterHost(val view: View) {
    fun context(): Context = view.context

    fun activity(): FragmentActivity {
        var context = view.context
        while (context !is FragmentActivity) context = (context as ContextWrapper).baseContext
        return context
    }

    fun owner(): LifecycleOwner = view.findViewTreeLifecycleOwner() ?: activity()

    fun getString(id: Int): String = view.context.getString(id)
}
