/*
 * Validates a frame that is still alive but invalid before reading its size, so pending layout is
 * applied before converting to Size.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Size

internal class SizeGetter(private val window: AwtSkikoWindow) : () -> Size {
    override fun invoke(): Size {
        if (!window.isDestroyed && !window.jFrame.isValid) {
            window.jFrame.validate()
        }
        return window.jFrame.size.toWindowManagementSize()
    }
}
