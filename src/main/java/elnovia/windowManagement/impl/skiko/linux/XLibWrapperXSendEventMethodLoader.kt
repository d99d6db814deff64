/*
 * Finds XSendEvent on X11.xLibWrapperClass, matched by name and the parameter types Long, Long,
 * Boolean, Long, Long; null when that class is null.
 */
package elnovia.windowManagement.impl.skiko.linux

import java.lang.reflect.Method
import elnovia.windowManagement.impl.skiko.findMethodOrNull

internal object XLibWrapperXSendEventMethodLoader : () -> Method? {
  override fun invoke(): Method? =
    X11.xLibWrapperClass?.let {
      findMethodOrNull(it, "XSendEvent", Long::class, Long::class, Boolean::class, Long::class, Long::class)
    }
}
