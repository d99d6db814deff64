/*
 * Calls AwtSkikoWindowManager.updateEdt, then emits themeChanged with the chosen theme, followed
 * by eventsCleared.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.extensions.Themes
import elnovia.windowManagement.extensions.eventsCleared
import elnovia.windowManagement.extensions.themeChanged

class ThemeChangeRunnable(private val isDark: Boolean?) : Runnable {
  override fun run() {
    AwtSkikoWindowManager.updateEdt()

    // A value of true selects Themes.dark, and false selects Themes.light.
    val theme = if (isDark!!) Themes.dark else Themes.light
    AwtSkikoWindowManager.emitEvent(themeChanged(theme))
    AwtSkikoWindowManager.emitEvent(eventsCleared())
  }
}
