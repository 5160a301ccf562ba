/*
 * Serves as a corner-value transform and a feedback callback. Absolute corner values are turned
 * into clamped ones of the same size, and showing the feedback dialog sets a boolean flag in the
 * stored preferences. The five shared instances differ only in kind, which neither shown method
 * reads.
 */
package app.review

import feedback.FeedbackCallback
import feedback.FeedbackDialog
import kotlin.sequences.i_2
import shape.AbsoluteCornerValue
import shape.ClampedCornerValue
import shape.CornerValue
import shape.CornerValueTransform

class ReviewPromptHandler(@JvmField val kind: Int) : CornerValueTransform, com.google.android.material.textfield.y_2, FeedbackCallback {

    override fun transform(state: CornerValue): CornerValue {
        return if (state is AbsoluteCornerValue) {
            // Only the size is carried over. Corner values of any other type are returned as the
            // same object.
            ClampedCornerValue(state.size)
        } else {
            state
        }
    }

    override fun markReviewShown(impl: FeedbackDialog) {
        val prefs = i_2.a
        // When i_2.a is null, nothing is written and the flag stays unset.
        if (prefs != null) {
            val editor = prefs.edit()
            editor.putBoolean("key_review_shown", true)
            editor.apply()
        }
    }

    companion object {
        @JvmField val ZERO = ReviewPromptHandler(0)
        @JvmField val ONE = ReviewPromptHandler(1)
        @JvmField val TWO = ReviewPromptHandler(2)
        @JvmField val THREE = ReviewPromptHandler(3)
        @JvmField val FOUR = ReviewPromptHandler(4)
    }
}
