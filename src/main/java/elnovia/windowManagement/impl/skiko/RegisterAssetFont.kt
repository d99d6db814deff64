/*
 * Loads the font file at the given path, registers the typeface with the window manager's asset
 * font manager and records the path, then invalidates the registered-paths and available-families
 * properties.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.extensions.WindowManagerPropertyKeys

import org.jetbrains.skia.Typeface
import org.jetbrains.skia.makeFromFile

internal object RegisterAssetFont : (String) -> Unit {
  override fun invoke(fontPath: String) {
    AwtSkikoWindowManager.assetFontManager.registerTypeface(Typeface.makeFromFile(fontPath))
    AwtSkikoWindowManager.registeredAssetFontPaths += fontPath

    AwtSkikoWindowManager.propertyHolder.invalidate(WindowManagerPropertyKeys.registeredAssetFontPaths)
    AwtSkikoWindowManager.propertyHolder.invalidate(WindowManagerPropertyKeys.availableFontFamilies)
  }
}
