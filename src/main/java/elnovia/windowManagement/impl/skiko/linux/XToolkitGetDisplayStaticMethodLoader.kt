package elnovia.windowManagement.impl.skiko.linux

import java.lang.reflect.Method
import elnovia.windowManagement.impl.skiko.findMethodOrNull0

internal object XToolkitGetDisplayStaticMethodLoader : () -> Method? {
  /**
   * Yields null whenever X11.xToolkitClass is null, without attempting a lookup.
   */
  override fun invoke(): Method? = X11.xToolkitClass?.let { findMethodOrNull0(it, "getDisplay") }
}
