/*
 * Loads a font file into the shared asset font manager and records its path. It then invalidates
 * the cached font path list and font family list so readers see the new font.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import org.jetbrains.skia.Typeface
import org.jetbrains.skia.makeFromFile

internal val registerAssetFontHandler: (String) -> Unit = {
  FakeWindowManager.assetFontManager.registerTypeface(Typeface.makeFromFile(it))
  FakeWindowManager.registeredAssetFontPaths += it
  FakeWindowManager.propertyHolder.invalidate(
    WindowManagerPropertyKeys.registeredAssetFontPaths
  )
  FakeWindowManager.propertyHolder.invalidate(
    WindowManagerPropertyKeys.availableFontFamilies
  )
}
