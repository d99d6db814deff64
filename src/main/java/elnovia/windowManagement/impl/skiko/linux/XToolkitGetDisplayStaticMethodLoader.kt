/*
 * Finds getDisplay on X11.xToolkitClass by name alone, with no parameter types given; null when
 * that class is null.
 */
package elnovia.windowManagement.impl.skiko.linux

import java.lang.reflect.Method
import elnovia.windowManagement.impl.skiko.findMethodByNameOrNull

internal object XToolkitGetDisplayStaticMethodLoader : () -> Method? {
  override fun invoke(): Method? = X11.xToolkitClass?.let { findMethodByNameOrNull(it, "getDisplay") }
}
