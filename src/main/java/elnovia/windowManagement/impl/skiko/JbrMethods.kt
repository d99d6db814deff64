/*
 * Holds reflective handles to JDK-internal methods, each resolved lazily on first access and typed
 * as nullable.
 */
package elnovia.windowManagement.impl.skiko

import java.lang.reflect.Method

@Suppress("unused", "MemberVisibilityCanBePrivate")
object JbrMethods {
  val GET_SYSTEM_SHORTCUTS: Method? by lazy {
    findMethodOrNull(
      name = "readSystemHotkeys",
      className = "java.awt.desktop.SystemHotkey",
    )
  }

  /**
   * JdkEx chains this lookup with the next two to read the X11 window manager name.
   */
  val GET_WINDOW_MANAGER: Method? by lazy {
    findMethodOrNull(
      name = "getWM",
      className = "sun.awt.X11.XWM",
    )
  }

  val GET_X_NET_PROTOCOL: Method? by lazy {
    findMethodOrNull(
      name = "getNETProtocol",
      className = "sun.awt.X11.XWM",
    )
  }

  val GET_X_NET_WINDOW_MANAGER_NAME: Method? by lazy {
    findMethodOrNull(
      className = "sun.awt.X11.XNETProtocol",
      name = "getWMName",
    )
  }
}
