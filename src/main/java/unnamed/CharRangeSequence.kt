package unnamed

/**
 * A [Sequence] that returns the ranges of substrings of [input]
 * that are separated by the matches found by [getNextMatch].
 */
private class CharRangeSequence(
        private val input: CharSequence,
        private val startIndex: Int,
        private val count: Int,
        private val getNextMatch: CharSequence.(Int) -> Pair<Int, Int>?,
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextRange: IntRange? = null
        // A startIndex outside the input is clamped to 0..input.length.
        var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
        var nextSearchIndex: Int = currentStartIndex
        var counter: Int = 0

        private fun calcNext() {
            // -1 marks that the final range has already been produced.
            if (nextSearchIndex < 0) {
                nextState = 0
                nextRange = null
            } else {
                val isLast: Boolean
                // With count > 0 the count-th range is the rest of the input. For count 2, the
                // first call searches and the second call returns the remainder. count <= 0 means
                // no limit.
                if (count > 0 && ++counter >= count || nextSearchIndex > input.length)
                    isLast = true
                else {
                    val match = input.getNextMatch(nextSearchIndex)
                    if (match == null)
                        isLast = true
                    else {
                        val (index, length) = match
                        nextRange = currentStartIndex until index
                        currentStartIndex = index + length
                        // Next search start is moved by 1 if the match was empty to avoid endless loop.
                        nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
                        isLast = false
                    }
                }
                if (isLast) {
                    // Empty when the last match ends at input.length, so a trailing separator
                    // yields an empty final range.
                    nextRange = currentStartIndex..input.lastIndex
                    nextSearchIndex = -1
                }
                nextState = 1
            }
        }

        override fun next(): IntRange {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextRange as IntRange
            // Clean next to avoid keeping reference on yielded instance
            nextRange = null
            nextState = -1
            return result
        }

        // The next range is computed once and cached until next() consumes it, so repeated
        // hasNext() calls do not advance.
        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}
