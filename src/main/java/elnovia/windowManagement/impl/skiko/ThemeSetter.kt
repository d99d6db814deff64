/*
 * Assigns the requested theme to the window's theme property, replacing the previous one.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Theme

internal class ThemeSetter(private val window: AwtSkikoWindow) : (Theme) -> Unit {
    override fun invoke(it: Theme) {
        window.theme = it
    }
}
