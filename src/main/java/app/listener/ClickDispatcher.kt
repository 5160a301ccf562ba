/*
 * Routes clicks from many unrelated views through one View.OnClickListener. kind selects a branch,
 * and target is cast to the type that branch expects, so a kind paired with a target of another
 * type throws ClassCastException at click time. The branches finish a TimerDoneActivity, handle
 * SearchView and Toolbar views, act on several material text field classes, and drive stopwatch
 * controls. The default branch treats every kind other than 0 to 7 as a StopwatchFragment.
 */
package app.listener

import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.f_2
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SearchView.SearchAutoComplete
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.C
import app.event.EventMessage
import app.stopwatch.StopwatchFragment
import com.caldazo.baymax.R
import com.caldazo.disney.activity.TimerDoneActivity
import com.caldazo.disney.helper.EventMsg
import com.google.android.material.textfield.e_2
import com.google.android.material.textfield.m_2
import com.google.android.material.textfield.r_2
import j.k_2
import util.AppPrefs

class ClickDispatcher(
    val kind: Int, val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val self = target as TimerDoneActivity
                self.finish()
            }
            1 -> {
                val self = target as f_2
                self.v.obtainMessage(1, self.b).sendToTarget()
            }
            2 -> {
                val self = target as C
                self.c()
            }
            3 -> {
                val self = target as SearchView
                val mSearchButton: View = self.v
                val mQueryTextView: SearchAutoComplete = self.r
                // The branches compare the clicked view by identity (===) with the SearchView's
                // own fields, so one listener serves several of its child views.
                if (view === mSearchButton) {
                    self.q(false)
                    mQueryTextView.requestFocus()
                    mQueryTextView.a(true)
                } else if (view === self.x) {
                    // With empty text, the click only clears focus and calls q(true) when self.I
                    // is set. With text present, it clears the text and keeps focus in the field.
                    if (TextUtils.isEmpty(mQueryTextView.text)) {
                        if (self.I) {
                            self.clearFocus()
                            self.q(true)
                        }
                    } else {
                        mQueryTextView.setText("")
                        mQueryTextView.requestFocus()
                        mQueryTextView.a(true)
                    }
                } else if (view === self.w) {
                    val query = mQueryTextView.text
                    // Whitespace-only input such as "  " has a trimmed length of 0 and is ignored.
                    if (query != null && (TextUtils.getTrimmedLength(query) > 0)) {
                        mQueryTextView.a(false)
                        mQueryTextView.dismissDropDown()
                    }
                } else if (view === self.y) {
                } else if (view === mQueryTextView) {
                    self.m()
                }
            }
            4 -> {
                val self = target as Toolbar
                // Either L or its d may be null; the safe call skips collapsing in both cases.
                val expandedMenuPresenter: k_2? = self.L?.d
                if (expandedMenuPresenter != null) {
                    expandedMenuPresenter.collapseActionView()
                }
            }
            5 -> {
                val self = target as e_2
                self.a.g.text?.clear()
                val layout = self.a
                AppPrefs.refreshIconState(layout, layout.f0, layout.h0)
            }
            6 -> {
                val self = target as m_2
                m_2.d(self, self.a.g as AutoCompleteTextView)
            }
            7 -> {
                val self = target as r_2
                val editText = self.a.g
                if (editText != null) {
                    // selectionEnd is read before the transformation method changes and set again
                    // afterwards, so the cursor stays in place. A value of -1, which means no
                    // selection, is not restored.
                    val selectionEnd = editText.selectionEnd
                    // When r_2.d(self) is true, masking is removed and the text shows plainly.
                    // When it is false, the password transformation is applied.
                    if (r_2.d(self)) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    val layout = self.a
                    AppPrefs.refreshIconState(layout, layout.f0, layout.h0)
                }
            }
            else -> {
                val self = target as StopwatchFragment
                if (view.id == R.id.start_button) {
                    // 开始或暂停
                    if (self.isRunning) {
                        // The event type is chosen from isRunning before the flag is flipped. A
                        // running stopwatch therefore sends PAUSE and pauses the animator, while a
                        // stopped one sends START and starts it.
                        L0.e_2.b().e(
                            EventMessage(
                                EventMsg.Type.STOPWATCH_PAUSE, null
                            )
                        )
                        self.animator().pause()
                    } else {
                        L0.e_2.b().e(
                            EventMessage(
                                EventMsg.Type.STOPWATCH_START, null
                            )
                        )
                        self.animator().start()
                    }
                    // Flipping after the event keeps the icon in step with the new state: once
                    // running it shows icon_pause, otherwise icon_start.
                    self.isRunning = !self.isRunning
                    self.startIcon.setIconRes(if (self.isRunning) R.drawable.icon_pause else R.drawable.icon_start)
                } else if (view.id == R.id.lap_button) {
                    L0.e_2.b().e(
                        EventMessage(
                            EventMsg.Type.STOPWATCH_POINT, null
                        )
                    )
                } else if (view.id == R.id.reset_button) {
                    // 归零
                    self.isRunning = false
                    // isRunning is cleared and the icon reset before the RESET event, so the next
                    // start click sends START.
                    self.startIcon.setIconRes(R.drawable.icon_start)
                    L0.e_2.b().e(
                        EventMessage(
                            EventMsg.Type.STOPWATCH_RESET, null
                        )
                    )
                    self.animator().pause()
                    // Reset pauses the animator, not cancels it, and puts the rotating view back
                    // at -90 degrees.
                    self.rotatingView().setRotation(-90f)
                }
            }
        }
    }
}
