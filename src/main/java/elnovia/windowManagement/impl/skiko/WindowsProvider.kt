/*
 * Lists the windows as the values of the window manager's map keyed by id.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Window

internal object WindowsProvider : () -> Iterable<Window> {
    override fun invoke(): Iterable<Window> = AwtSkikoWindowManager.windowsById.values
}
