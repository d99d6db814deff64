/*
 * Reports the custom title bar's left and right insets as a pair, or absence when the window has
 * no custom title bar.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.ofNullable

internal class CustomTitleBarInsetsGetter(private val window: AwtSkikoWindow) : () -> PropertyPresence<Pair<Float, Float>> {
    override fun invoke(): PropertyPresence<Pair<Float, Float>> =
        PropertyPresence.ofNullable(window.customTitleBar?.let { it.leftInset to it.rightInset })
}
