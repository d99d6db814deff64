/*
 * Gives the fallback window manager fixed answers: every call counts as on the dispatch thread, OS
 * theme sync is off, the system theme is always light, and callbacks end with nothing to do. Only
 * the modifier-layer setter touches shared state.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Theme
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.Themes
import org.jetbrains.skia.FontMgr

/**
 * The fallback has no separate UI thread to tell apart.
 */
internal val isDispatchThreadHandler: (Unit) -> Boolean = { true }

internal val isOsThemeSyncSupportedHandler: (Unit) -> Boolean = { false }

internal val getSystemThemeHandler: (Unit) -> Theme = { Themes.light }

internal val CallbackTerminateLambda: () -> Unit = {}

/**
 * Writes straight through to FakeWindowManager's flag and invalidates nothing.
 */
internal object UseKeyCodesFromModifierLayersSetter : (Boolean) -> Unit {
  override fun invoke(it: Boolean) {
    FakeWindowManager.useKeyCodesFromModifierLayers = it
  }
}

/**
 * Screens of the fallback have no commands.
 */
internal val FakeScreenCommandExecutor: (MutableBoundedOpenPropertyMap<Screen, CommandImplementation<Any, Any>>) -> Unit = {}

/**
 * Keeps the font manager's index order and drops repeated family names, since the result is a
 * LinkedHashSet.
 */
internal fun FontMgr.getAvailableFontFamilies(): Set<String> =
  (0 until familiesCount).mapTo(LinkedHashSet()) { getFamilyName(it) }
