package elnovia.windowManagement.impl.skiko

import java.awt.MenuItem
import java.awt.PopupMenu
import java.awt.Taskbar
import elnovia.windowManagement.api.DockMenu
import elnovia.windowManagement.api.DockMenuItem

internal class DockMenuManager {
    /**
     * Installs the items as the dock's popup menu where the taskbar supports one (macOS); returns
     * the installed items, or an empty list elsewhere.
     */
    fun updateDockMenu(dockMenu: DockMenu): List<DockMenuItem<*>> {
        if (!Taskbar.isTaskbarSupported() || !Taskbar.getTaskbar().isSupported(Taskbar.Feature.MENU)) {
            AwtSkikoWindowManager.logger.info { "Dock menu is not supported on this platform" }
            return emptyList()
        }
        val popupMenu = PopupMenu()
        for (item in dockMenu.items) {
            val menuItem = MenuItem(item.label)
            menuItem.addActionListener { item.asAny().let { it.onClick(it.value) } }
            popupMenu.add(menuItem)
        }
        Taskbar.getTaskbar().menu = popupMenu
        return dockMenu.items
    }

    companion object {
        private val sharedInstance: DockMenuManager by lazy(DockMenuManagerInstanceFactory)

        fun getInstance(): DockMenuManager = sharedInstance

        fun createDockMenuManager(): DockMenuManager = DockMenuManager()
    }
}

/**
 * An item's value always matches its own onClick, so the cast is safe.
 */
@Suppress("UNCHECKED_CAST")
private fun DockMenuItem<*>.asAny(): DockMenuItem<Any?> = this as DockMenuItem<Any?>
