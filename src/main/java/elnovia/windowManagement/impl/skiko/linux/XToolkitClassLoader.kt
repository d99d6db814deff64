/*
 * Finds the JDK-internal sun.awt.X11.XToolkit class by name, yielding null whenever
 * findClassOrNull does.
 */
package elnovia.windowManagement.impl.skiko.linux

import kotlin.reflect.KClass
import elnovia.windowManagement.impl.skiko.findClassOrNull

internal object XToolkitClassLoader : () -> KClass<*>? {
  override fun invoke(): KClass<*>? = findClassOrNull("sun.awt.X11.XToolkit")
}
