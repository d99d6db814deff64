// Stand-in for the outside utility library's AtomicLong.getAndIncrement extension; the member of
// the same name wins wherever both are visible.
package fleet.util

import java.util.concurrent.atomic.AtomicLong

fun AtomicLong.getAndIncrement(): Long = getAndAdd(1)
