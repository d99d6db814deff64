/*
 * Shows a progress value on the taskbar icon and stores it so the progress provider can read it
 * back.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Taskbar
import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.dockProgress
import elnovia.windowManagement.extensions.getOrNull

internal object DockProgressSetter : (PropertyPresence<Double>) -> Unit {
    override fun invoke(it: PropertyPresence<Double>) {
        val newValue: Double? = it.getOrNull()
        try {
            // toInt truncates, so 42.9 shows as 42, while the stored value stays 42.9.
            Taskbar.getTaskbar().setProgressValue(newValue?.toInt() ?: -1) // a negative value hides the progress indicator
        }
        catch (t: UnsupportedOperationException) {
            AwtSkikoWindowManager.logger.info(t)
        }

        // This is stored even when the platform lacks progress support.
        AwtSkikoWindowManager.dockProgress = newValue
    }
}
