/*
 * Puts a badge string on the taskbar icon and stores it so the badge provider can read it back.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Taskbar
import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.getOrNull

internal object DockBadgeSetter : (PropertyPresence<String>) -> Unit {
    override fun invoke(it: PropertyPresence<String>) {
        val newValue: String? = it.getOrNull()
        try {
            Taskbar.getTaskbar().setIconBadge(newValue)
        }
        catch (t: UnsupportedOperationException) {
            AwtSkikoWindowManager.logger.info(t)
        }

        // The value is stored even when the platform lacks badge support, so the provider reports
        // it anyway.
        AwtSkikoWindowManager.dockBadge = newValue
    }
}
