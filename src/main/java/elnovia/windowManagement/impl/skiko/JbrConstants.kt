/*
 * Resolves a JDK-internal macOS field by reflection, lazily and only once; the result is nullable.
 */
package elnovia.windowManagement.impl.skiko

import java.lang.reflect.Field

@Suppress("unused", "MemberVisibilityCanBePrivate")
object JbrConstants {
  val CLIENT_PROPERTY_WINDOW_APPEARANCE: Field? by lazy {
    findFieldOrNull(
      name = "WINDOW_APPEARANCE",
      className = "sun.lwawt.macosx.CPlatformWindow",
    )
  }
}
