package elnovia.windowManagement.impl

import org.jetbrains.skia.FontMgr

/**
 * This object retrieves the names of all font families registered as assets
 * for the fallback implementation of [WindowManager] interface along with
 * the ones known to the default font manager.
 */
internal object AvailableFontFamiliesGetter
: ()-> Set<String>
{
  // Set union: a family known to both managers appears once, e.g. {A, B} + {B, C} gives {A, B, C}.
  override fun invoke(): Set<String>
  {
    return FakeWindowManager.assetFontManager.getAvailableFontFamilies() +
            FontMgr.default.getAvailableFontFamilies()
  }
}
