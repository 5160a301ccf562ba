/*
 * Bundles several unrelated helpers into one object: the integer type records which constructor
 * filled it and how the untyped first and second slots are read. Depending on type, it can collect
 * emoji spans on a lazily made copy of text, or handle window insets for a ViewPager or a bottom
 * sheet. Other roles drop a finished source from its tracker, bridge action-mode callbacks, build
 * key=value text, or hold paired int and float stops or inset bounds. Slots are cast on use, so
 * calling a method meant for another role throws ClassCastException.
 */
package app.ui

import actionmode.CallbackAdapter
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Choreographer
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsAnimation
import android.widget.EditText
import androidx.appcompat.app.B_2
import androidx.appcompat.app.q_2
import androidx.core.view.H_2
import androidx.core.view.T_2
import androidx.core.view.r_2
import androidx.core.view.z0_2
import androidx.emoji2.text.w_2
import androidx.emoji2.text.x_2
import androidx.emoji2.text.z_2
import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.view.ItemsView
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import compatmode.CompatActionMode
import dispatch.ValueRunnable
import editing.EditTextWatcher
import editing.WatcherEditableFactory
import graphics.InsetValues
import graphics.ResultCallback
import menus.FrameworkMenu
import com.caldazo.walkr.popup.MenuModel
import sheet.SheetInsetsState
import solver.StrengthVariable
import tasks.CompletedTask
import tasks.CompletionListener
import tasks.CompletionSource
import tracking.SourceTracker
import java.util.ArrayList

/**
 * Multi-purpose holder; [type] selects which of its roles is active and
 * how [first] and [second] are interpreted.
 */
class ListenerHolder: androidx.emoji2.text.o_2, r_2, CompletionListener {
    /**
     * Constructors set 3, 6, 8, 9, 10, 12 or 16, or pass a caller value through; s() and
     * toString() branch on it.
     */
    val type: Int
    /**
     * Mutable because b() fills it on first use with the span-holding text; every other role sets
     * it only in a constructor.
     */
    var first: Any? = null
    val second: Any?

    constructor(type: Int, second: Any?) {
        this.type = type
        this.second = second
    }

    constructor(type: Int, first: Any?, second: Any?) {
        this.type = type
        this.first = first
        this.second = second
    }

    constructor(second: Any?, first: Any?, type: Int, flag: Boolean) {
        this.type = type
        this.second = second
        this.first = first
    }

    constructor(parcelable: AbstractSafeParcelable?) {
        type = 10
        second = parcelable
        first = ArrayList<String>()
    }

    constructor(data: ArrayList<*>, itemsView: ItemsView?) {
        type = 9
        first = data
        second = itemsView
    }

    /**
     * Copies two parallel lists into primitive arrays sized by intValues; floatValues must be at
     * least that long and hold Floats, and intValues must hold Ints, or the copy throws. For [3,
     * 7] and [0.2, 0.9], first becomes [3, 7] and second [0.2, 0.9].
     */
    constructor(intValues: ArrayList<*>, floatValues: ArrayList<*>) {
        type = 16
        val size = intValues.size
        val intArray = IntArray(size)
        val floatArray = FloatArray(size)
        first = intArray
        second = floatArray
        for (i2 in 0 until size) {
            intArray[i2] = intValues[i2] as Int
            floatArray[i2] = floatValues[i2] as Float
        }
    }

    /**
     * Evenly spread stops: (10, 20) gives first [10, 20] at positions [0.0, 1.0]; the
     * three-argument form below adds a 0.5 midpoint.
     */
    constructor(start: Int, end: Int) {
        type = 16
        first = intArrayOf(start, end)
        second = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Type 11 gets two empty Rects. Any other type captures the calling thread's Choreographer and
     * Looper, so it must be built on a thread with a Looper, since Choreographer.getInstance()
     * throws otherwise.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            11 -> {
                first = Rect()
                second = Rect()
            }
            else -> {
                first = Choreographer.getInstance()
                second = Looper.myLooper()
            }
        }
    }

    /**
     * Snapshots both animation bounds as InsetValues, which toString() prints for type 6.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) {
        type = 6
        first = InsetValues.of(bounds.lowerBound)
        second = InsetValues.of(bounds.upperBound)
    }

    constructor(start: Int, center: Int, end: Int) {
        type = 16
        first = intArrayOf(start, center, end)
        second = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Attaches an EditTextWatcher to the field, then installs one process-wide
     * WatcherEditableFactory on it.
     */
    constructor(editText: EditText) {
        type = 3
        first = editText
        second = EditTextWatcher(editText)
        editText.addTextChangedListener(second as TextWatcher)
        // Double-checked creation: the unlocked read skips locking once the factory exists, and
        // the second read under the lock keeps two threads from each creating one.
        if (WatcherEditableFactory.instance == null) {
            synchronized(WatcherEditableFactory.lock) {
                if (WatcherEditableFactory.instance == null) {
                    val factory = WatcherEditableFactory()
                    try {
                        // Loads the class without initializing it; any failure is swallowed,
                        // leaving watcherClass as it was, and the factory is still published.
                        WatcherEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            WatcherEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // Lookup failures are ignored.
                    }
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance)
    }

    constructor(viewPager: ViewPager) {
        type = 8
        second = viewPager
        first = Rect()
    }

    constructor(low: com.google.android.material.carousel.f_2, high: com.google.android.material.carousel.f_2) {
        type = 12
        // Throws IllegalArgumentException when low's a exceeds high's a; equal values are
        // accepted.
        if (!(low.a <= high.a)) {
            throw IllegalArgumentException()
        }
        first = low
        second = high
    }

    /**
     * For the emoji role this returns the text built by b(), or null while b() has added no span.
     */
    override fun a(): Any? {
        return first
    }

    /**
     * Always returns true. When metadata.c has the 4 bit set, nothing is added. Otherwise the
     * first call wraps the text once, using a Spannable as is and copying anything else into a
     * SpannableString. Each call then adds a span for metadata from start to end on that same
     * copy.
     */
    override fun b(charSequence: CharSequence, start: Int, end: Int, metadata: w_2): Boolean {
        if ((metadata.c and 4) > 0) {
            return true
        }
        if (first == null) {
            val asSpannable = if (charSequence is Spannable) charSequence else SpannableString(charSequence)
            first = z_2(asSpannable)
        }
        (first as z_2).setSpan(x_2(metadata), start, end, 33)
        return true
    }

    /**
     * Removes the finished task's source from the tracker's list while holding the tracker's lock,
     * so the removal is serialized with other code locking that object.
     */
    override fun onComplete(task: CompletedTask) {
        val tracker = first as SourceTracker
        val source = second as CompletionSource
        synchronized(tracker.lock) { tracker.sources.remove(source) }
    }

    /**
     * Adds one entry for the type-10 toString(); addPair(5, "x") adds "x=5", and a null value
     * gives "x=null".
     */
    fun addPair(value: Any?, key: String) {
        @Suppress("UNCHECKED_CAST")
        (first as ArrayList<String>).add("$key=$value")
    }

    /**
     * The app's callback is told first, then the B_2 state is torn down. Its y runnable leaves the
     * decor view when x is set. When w_3 exists, b() is called on any earlier z before a new
     * animation, listened to by a q_2 holding this object, replaces it. Finally v is cleared and
     * I() runs.
     */
    fun dismissActionMode(mode: CompatActionMode) {
        with(first as CallbackAdapter) {
            (callback as ActionMode.Callback).onDestroyActionMode(getActionModeWrapper(mode))
            (second as B_2).run {
                if (x != null) {
                    m.decorView.removeCallbacks(y)
                }
                if (w_3 != null) {
                    z?.b()
                    val animate = T_2.a(w_3)
                    animate.a(0f)
                    z = animate
                    animate.d(q_2(2, this@ListenerHolder))
                }
                v = null
                H_2.c(C)
                I()
            }
        }
    }

    /**
     * Calls H_2.c on the B_2's C before preparing. One FrameworkMenu per MenuModel is kept in the
     * adapter's menus map, so later prepares of the same model reuse the wrapper made on the first
     * call.
     */
    fun prepareActionMode(mode: CompatActionMode, menuModel: MenuModel): Boolean {
        H_2.c((second as B_2).C)
        with(first as CallbackAdapter) {
            val actionModeWrapper = getActionModeWrapper(mode)
            @Suppress("UNCHECKED_CAST")
            val menuMap = menus as androidx.collection.r_2<Any?, Any?>
            var menu = menuMap.get(menuModel) as Menu?
            if (menu == null) {
                menu = FrameworkMenu(context as Context, menuModel)
                menuMap.put(menuModel, menu)
            }
            return (callback as ActionMode.Callback).onPrepareActionMode(actionModeWrapper, menu)
        }
    }

    /**
     * Status 0 posts a ValueRunnable carrying token.value; any other status posts a StatusRunnable
     * with that status. The callback runs on whatever thread the executor uses.
     */
    fun executeTask(token: FetchResult) {
        with (first as ResultCallback) {
            val executor = second as CallbackExecutor
            executor.execute(
                when (token.status) {
                    0 -> ValueRunnable(1, this, token.value)
                    else -> StatusRunnable(token.status, 0, this)
                }
            )
        }
    }

    /**
     * Type 8 narrows insets across the pager's children; every other type acts as the bottom-sheet
     * insets listener.
     */
    override fun s(view: View, insets: z0_2): z0_2 {
        return when (type) {
            8 -> {
                var windowInsets = T_2.i(view, insets)

                // When this check returns true, the insets pass through unchanged.
                if (!windowInsets.a.n()) {
                    val l = windowInsets.b()
                    // Reuses the Rect made in the constructor, seeded with the parent's four
                    // values, so no Rect is allocated per dispatch.
                    val r = first as Rect
                    r.left = l
                    r.top = windowInsets.d()
                    r.right = windowInsets.c()
                    r.bottom = windowInsets.a()

                    with(second as ViewPager) {
                        // Each child is given the insets and each side keeps the smallest value
                        // seen: a parent left of 48 with children returning 48 and 0 leaves left
                        // at 0.
                        val c = childCount
                        (0 until c).forEach { i ->
                            val childWindowInsets = T_2.b(getChildAt(i), windowInsets)
                            r.left = Math.min(childWindowInsets.b(), r.left)
                            r.top = Math.min(childWindowInsets.d(), r.top)
                            r.right = Math.min(childWindowInsets.c(), r.right)
                            r.bottom = Math.min(childWindowInsets.a(), r.bottom)
                        }
                    }

                    // The returned insets are rebuilt from those minimums, not the originals.
                    windowInsets = windowInsets.f(r.left, r.top, r.right, r.bottom)
                }

                windowInsets
            }
            else -> {
                val relativePadding = second as com.google.android.material.internal.l_2
                val paddingStart = relativePadding.a
                val state = first as SheetInsetsState
                val impl = insets.a
                // Two inset sets are read by type mask; the first feeds y, padding and margins,
                // the second only o.
                val systemInsets = impl.f(519)
                val gestureInsets = impl.f(32)
                val behavior = state.behavior as BottomSheetBehavior<*>
                behavior.y = systemInsets.top
                // Start and end padding swap by direction: with start 16, end 8 and a left system
                // inset of 24, LTR gives left 40 and RTL gives left 32.
                val isRtl = view.layoutDirection == 1
                var paddingBottom = view.paddingBottom
                var paddingLeft = view.paddingLeft
                var paddingRight = view.paddingRight
                val q = behavior.q
                // Only when q is set is the bottom inset stored in x and added to the stored
                // bottom padding c; otherwise the view's current bottom padding is kept.
                if (q) {
                    val bottomInset = insets.a()
                    behavior.x = bottomInset
                    paddingBottom = bottomInset + relativePadding.c
                }

                val paddingEnd = relativePadding.b
                if (behavior.r) {
                    paddingLeft = (if (isRtl) paddingEnd else paddingStart) + systemInsets.left
                }

                if (behavior.s) {
                    paddingRight = (if (!isRtl) paddingEnd else paddingStart) + systemInsets.right
                }

                val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                var layoutChanged = false
                // Each margin is written only when it differs, and layoutParams is reassigned only
                // if one changed, since setting it requests a new layout.
                if (behavior.u && marginLayoutParams.leftMargin != systemInsets.left) {
                    marginLayoutParams.leftMargin = systemInsets.left
                    layoutChanged = true
                }

                if (behavior.v && marginLayoutParams.rightMargin != systemInsets.right) {
                    marginLayoutParams.rightMargin = systemInsets.right
                    layoutChanged = true
                }

                if (behavior.w && marginLayoutParams.topMargin != systemInsets.top) {
                    marginLayoutParams.topMargin = systemInsets.top
                    layoutChanged = true
                }

                if (layoutChanged) view.layoutParams = marginLayoutParams

                // Top padding is kept as the view already had it.
                view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
                val updateGestureInsets = state.updateGestureInsets
                if (updateGestureInsets) behavior.o = gestureInsets.bottom
                // W() runs once when either bottom value was updated, not once per value.
                if (q || updateGestureInsets) behavior.W()

                // The insets are returned as received, so they still reach the children.
                insets
            }
        }
    }

    override fun toString(): String {
        return when(type) {
            // Type 6 prints both bounds, with "null" for a missing one.
            6 -> {
                "Bounds{lower=" + (first as InsetValues?) + " upper=" + (second as InsetValues?) + "}"
            }
            10 -> {
                // With entries a=1 and b=2 this gives Name{a=1, b=2}; separators go only between
                // entries, and an empty list gives Name{}.
                val sb = StringBuilder(100)
                sb.append((second as AbstractSafeParcelable).javaClass.simpleName)
                    .append('{')
                @Suppress("UNCHECKED_CAST")
                val list = first as ArrayList<String>
                val size = list.size
                for (i2 in 0 until size) {
                    sb.append(list[i2])
                    if (i2 < size - 1) {
                        sb.append(", ")
                    }
                }
                sb.append('}').toString()
            }
            15 -> {
                val variable = first as StrengthVariable?
                var ret = "[ "
                if (variable != null) {
                    // Prints exactly nine strengths then the variable; a null first gives "[ ]
                    // null".
                    for (i2 in 0 until 9) {
                        ret += "${variable.strengths[i2]} "
                    }
                }
                "$ret] $variable"
            }
            else -> super.toString()
        }
    }
}
