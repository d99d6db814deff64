/*
 * Finds getScreenOfWindow on X11.xLibWrapperClass, matched by name and two Long parameter types;
 * null when that class is null.
 */
package elnovia.windowManagement.impl.skiko.linux

import java.lang.reflect.Method
import elnovia.windowManagement.impl.skiko.findMethodOrNull

internal object XLibWrapperGetScreenOfWindowMethodLoader : () -> Method? {
  override fun invoke(): Method? = X11.xLibWrapperClass?.let { findMethodOrNull(it, "getScreenOfWindow", Long::class, Long::class) }
}
