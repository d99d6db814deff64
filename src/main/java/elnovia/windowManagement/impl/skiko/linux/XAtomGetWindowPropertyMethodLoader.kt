/*
 * Finds getWindowProperty on X11.xAtomClass, matched by name and a single Long parameter type;
 * null when the class is null.
 */
package elnovia.windowManagement.impl.skiko.linux

import java.lang.reflect.Method
import elnovia.windowManagement.impl.skiko.findMethodOrNull

internal object XAtomGetWindowPropertyMethodLoader : () -> Method? {
  override fun invoke(): Method? = X11.xAtomClass?.let { findMethodOrNull(it, "getWindowProperty", Long::class) }
}
