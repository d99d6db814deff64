package elnovia.windowManagement.impl.skiko.linux

import sun.misc.Unsafe

/**
 * [Unsafe] instance, obtained on first use.
 */
private val unsafeDelegate = lazy {
  Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
}
/**
 * Lazy's default synchronized mode gives all callers the same single instance.
 */
internal fun getUnsafe(): Unsafe = unsafeDelegate.value
