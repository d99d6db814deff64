/*
 * Returns the theme currently stored on the window object.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Theme

internal class ThemeGetter(private val window: AwtSkikoWindow) : () -> Theme {
    override fun invoke(): Theme =
        window.theme
}
