package app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Subclasses give only a layout resource and react in onRootViewReady, because onCreateView is
 * final.
 */
abstract class BaseLayoutFragment : Fragment() {

    lateinit var rootView: View

    @SuppressLint("InflateParams")
    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own cached inflater rather than the one passed in
        val fragmentInflater = layoutInflater
        // A null parent means the layout's root LayoutParams are not applied, and nothing is
        // attached here.
        return fragmentInflater.inflate(getLayoutId(), null, false)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // rootView is set first because onRootViewReady implementations read it.
        rootView = view
        onRootViewReady()
    }

    abstract fun onRootViewReady()
    @LayoutRes
    abstract fun getLayoutId(): Int
}
