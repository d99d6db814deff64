/*
 * Reports the custom title bar's height, or absence when the window has no custom title bar.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.ofNullable

internal class CustomTitleBarHeightGetter(private val window: AwtSkikoWindow) : () -> PropertyPresence<Float> {
    override fun invoke(): PropertyPresence<Float> = PropertyPresence.ofNullable(window.customTitleBar?.height)
}
