/*
 * A WRecyclerView built with null arguments whose layout pass runs the parent layout, then throws
 * once its width is positive.
 */
package com.caldazo.walkr.view

class HScrollPickerView protected constructor() : WRecyclerView(null, null) {
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if(width > 0) {
            throw UninitializedPropertyAccessException("lateinit property pContext has not been initialized")
        }
    }
}
