/*
 * Base for frameless dialogs: a subclass supplies a layout id and a setup hook. The base inflates
 * that layout, stores it in root, lets outside touches cancel the dialog, then calls initViews.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.caldazo.baymax.R

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Set in onViewCreated just before initViews, so reading it any earlier throws.
     */
    lateinit var root: View

    fun showDialog(fragmentManager: FragmentManager, tag: String?) {
        // Any exception thrown by show is caught, so callers get no signal about whether the
        // dialog appeared.
        try {
            show(fragmentManager, tag)
        } catch (e: Exception) {
            // The dialog is simply not shown when this fails.
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.theme_dialog)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(getLayoutId(), null, false)
    }

    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCanceledOnTouchOutside(true)
        root = view
        initViews()
    }

    abstract fun initViews()
    abstract fun getLayoutId(): Int
}
