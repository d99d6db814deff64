/*
 * Finds the method named get on X11.xAtomClass, matched by name alone; null when that class is
 * null.
 */
package elnovia.windowManagement.impl.skiko.linux

import java.lang.reflect.Method
import elnovia.windowManagement.impl.skiko.findMethodByNameOrNull

internal object XAtomGetStaticMethodLoader : () -> Method? {
  override fun invoke(): Method? = X11.xAtomClass?.let { findMethodByNameOrNull(it, "get") }
}
