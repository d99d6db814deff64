/*
 * Finds XScreenNumberOfScreen on X11.xLibWrapperClass, matched by name and a single Long parameter
 * type; null when that class is null.
 */
package elnovia.windowManagement.impl.skiko.linux

import java.lang.reflect.Method
import elnovia.windowManagement.impl.skiko.findMethodOrNull

internal object XLibWrapperXScreenNumberOfScreenMethodLoader : () -> Method? {
  override fun invoke(): Method? = X11.xLibWrapperClass?.let { findMethodOrNull(it, "XScreenNumberOfScreen", Long::class) }
}
