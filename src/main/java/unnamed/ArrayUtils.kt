@file:JvmName("ArrayUtils")

package unnamed

private val EMPTY_ARRAY = arrayOf<Any?>()

/**
 * Returns a new array of the iterator's elements. size is only the starting capacity, so the
 * result still has exactly as many slots as elements the iterator yields, even when that differs
 * from size.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // Every empty result is this one shared zero-length array.
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    // length is one above the maximum index in the result
    var length = size
    var index = 0
    var result: Array<Any?> = arrayOfNulls<Any?>(length)
    while (true) {
        // fast path while elements < length
        while (index < length) {
            result[index++] = iterator.next()
            if (!iterator.hasNext()) {
                // since we are early, result has nulls so trim it down
                return if (index == size) result
                else result.copyOf(index)
            }
        }
        // slow path to grow for remaining of iterator
        var newLength = (length * 3 + 1).ushr(1)
        // Growth is about 1.5x: length 10 gives (10*3+1)>>>1 = 15. If length*3+1 wraps so that
        // newLength is not larger, capacity jumps once to Int.MAX_VALUE - 2.
        if (newLength <= length) { // overflow check
            if (length >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
            newLength = Int.MAX_VALUE - 2
        }
        result = result.copyOf(newLength)
        length = newLength

        while (iterator.hasNext()) {
            result[index++] = iterator.next()
            // Once the array is full, the outer loop grows it again.
            if (index == length) break
        }
        if (!iterator.hasNext()) {
            return if (index == length) result
            else result.copyOf(index)
        }
    }
}

/**
 * Reuses array when size fits and marks the end with a null. Otherwise it allocates, and a grown
 * result is never array.
 */
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null array throws even when the collection is empty.
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            // For an empty collection only slot 0 is cleared; later slots keep their old contents.
            array[0] = null // null-terminated
        }
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null // null-terminated
        }
        return array
    }
    var result: Array<Any?> =
            if (size <= array.size) array else {
                // Creating it by reflection keeps the runtime component type, so a String[]
                // argument yields a String[] result.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
    var index = 0
    while (true) {
        // fast path while elements < length
        while (index < result.size) {
            result[index++] = iterator.next()
            if (!iterator.hasNext()) {
                if (index >= result.size) return result
                // The caller's array is returned with a null after the last element. A newly
                // allocated one is trimmed instead.
                if (result === array) {
                    array[index] = null // null-terminated
                    return array
                }
                // since we are early, result has nulls so trim it down
                return result.copyOf(index)
            }
        }
        // slow path to grow for remaining of iterator
        var newLength = (result.size * 3 + 1).ushr(1)
        if (newLength <= result.size) { // overflow check
            if (result.size >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
            newLength = Int.MAX_VALUE - 2
        }
        result = result.copyOf(newLength)

        while (iterator.hasNext()) {
            result[index++] = iterator.next()
            if (index == result.size) break
        }
        if (!iterator.hasNext()) {
            return if (index == result.size) result
            else result.copyOf(index)
        }
    }
}
