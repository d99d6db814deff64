/*
 * Returns the window manager's current system selection, or null when it has none.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.SystemSelection

internal object SystemSelectionProvider : (Unit) -> SystemSelection? {
  override fun invoke(it: Unit): SystemSelection? =
    AwtSkikoWindowManager.systemSelection
}
