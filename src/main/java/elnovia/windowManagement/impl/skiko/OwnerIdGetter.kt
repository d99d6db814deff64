/*
 * Returns the ownerId presence stored on the window, which OwnerIdSetter assigns.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.PropertyPresence

internal class OwnerIdGetter(private val window: AwtSkikoWindow) : () -> PropertyPresence<String> {
    override fun invoke(): PropertyPresence<String> = window.ownerId
}
