/*
 * Hands a dock menu to the window manager's dock menu manager and returns the item list it
 * produces.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.DockMenu
import elnovia.windowManagement.api.DockMenuItem

internal object UpdateDockMenu : (DockMenu) -> List<DockMenuItem<*>> {
  override fun invoke(dockMenu: DockMenu): List<DockMenuItem<*>> =
    AwtSkikoWindowManager.dockMenuManager.updateDockMenu(dockMenu)
}
