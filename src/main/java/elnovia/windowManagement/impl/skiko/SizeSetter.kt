/*
 * Sets both the preferred and the actual frame size to the converted dimension, then validates the
 * frame unless it is destroyed or already valid.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Size

internal class SizeSetter(private val window: AwtSkikoWindow) : (Size) -> Unit {
    override fun invoke(it: Size) {
        val newSize = it.toAWTDimension()
        window.jFrame.preferredSize = newSize
        window.jFrame.size = newSize
        if (!window.isDestroyed && !window.jFrame.isValid) {
            window.jFrame.validate()
        }
    }
}
