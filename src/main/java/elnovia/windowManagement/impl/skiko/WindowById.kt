/*
 * Looks up a window by id in the manager's map, giving null if it is absent.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Window

internal object WindowById : (Long) -> Window? {
  override fun invoke(windowId: Long): Window? =
    AwtSkikoWindowManager.windowsById[windowId]
}
