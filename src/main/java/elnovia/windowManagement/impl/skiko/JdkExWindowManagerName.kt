package elnovia.windowManagement.impl.skiko

import fleet.util.os.Os

object JdkEx {
  /**
   * Null off Linux or when any reflective step is missing or returns null. The value is computed
   * once.
   */
  internal val windowManagerName: String? by lazy {
    if (Os.type == Os.Type.Linux) {
      val wm = JbrMethods.GET_WINDOW_MANAGER?.invoke(null)

      wm?.let {
        val xnet = JbrMethods.GET_X_NET_PROTOCOL?.invoke(it)
        xnet?.let {
          JbrMethods.GET_X_NET_WINDOW_MANAGER_NAME?.invoke(it) as String?
        }
      }
    } else {
      null
    }
  }
}
