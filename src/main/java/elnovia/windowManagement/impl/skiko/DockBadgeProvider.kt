/*
 * Reports the stored dock badge text, or absent when none is stored, without asking the taskbar.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.ofNullable

internal object DockBadgeProvider : () -> PropertyPresence<String> {
    override fun invoke(): PropertyPresence<String> = PropertyPresence.ofNullable(AwtSkikoWindowManager.dockBadge)
}
