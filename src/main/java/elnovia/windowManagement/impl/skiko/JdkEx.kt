/*
 * Reads the X11 window manager name once on Linux and yields null on other systems.
 */
package elnovia.windowManagement.impl.skiko

import fleet.util.os.Os

object JdkEx {
  internal val windowManagerName: String? by lazy {
    if (Os.type == Os.Type.Linux) {
      // The chain is static getWM, then its NET protocol, then that protocol's name; a missing
      // method or a null step gives null.
      JbrMethods.GET_WINDOW_MANAGER?.invoke(null)?.let { wm ->
        JbrMethods.GET_X_NET_PROTOCOL?.invoke(wm)?.let { xnet ->
          JbrMethods.GET_X_NET_WINDOW_MANAGER_NAME?.invoke(xnet) as String?
        }
      }
    } else {
      null
    }
  }
}
