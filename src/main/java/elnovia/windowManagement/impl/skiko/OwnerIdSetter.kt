/*
 * Stores the owner id presence on the window as given, so an absent value is stored rather than
 * ignored.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.PropertyPresence

internal class OwnerIdSetter(private val window: AwtSkikoWindow) : (PropertyPresence<String>) -> Unit {
    override fun invoke(it: PropertyPresence<String>) {
        window.ownerId = it
    }
}
