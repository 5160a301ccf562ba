package kotlin.text

import java.util.regex.Matcher

internal class i_2(private val matcher: Matcher,
                   private val input: CharSequence
) : h_2 {

    /**
     * Returns a match result of the next match in the sequence, or null if there is none.
     *
     * The match result returned by this function applies to the same input sequence as the current one.
     */
    fun a(): i_2? {
        // After an empty match the search moves ahead one index, so the same empty match is not
        // found again.
        val nextIndex = matcher.end() + (if (matcher.end() == matcher.start()) 1 else 0)

        // An index equal to the length is still searched, so an empty match at the end can be
        // found.
        if (nextIndex > input.length) {
            return null
        }

        // A fresh matcher lets each result keep its own state.
        val match = matcher.pattern().matcher(input)
        return if (match.find(nextIndex)) {
            i_2(match, input)
        } else null
    }
}
