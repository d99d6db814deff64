/*
 * Reports the application menu stored on the window manager, or absent when no menu is set.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.ofNullable

internal object MenuProvider : () -> PropertyPresence<ApplicationMenu> {
    override fun invoke(): PropertyPresence<ApplicationMenu> = PropertyPresence.ofNullable(AwtSkikoWindowManager.menu)
}
