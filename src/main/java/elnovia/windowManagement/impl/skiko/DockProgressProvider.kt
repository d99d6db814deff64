/*
 * Reports the stored dock progress value, or absent when none is stored, without asking the
 * taskbar.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.dockProgress
import elnovia.windowManagement.extensions.ofNullable

internal object DockProgressProvider : () -> PropertyPresence<Double> {
    override fun invoke(): PropertyPresence<Double> = PropertyPresence.ofNullable(AwtSkikoWindowManager.dockProgress)
}
