package elnovia.windowManagement.impl

import org.jetbrains.skia.FontMgr
import org.jetbrains.skia.paragraph.FontCollection

/**
 * An object responsible for providing the [FontCollection] that
 * the fallback [WindowManager] implementation will use.
 */
internal object FakeWindowManagerFontCollectionProvider : ()->FontCollection
{
  override fun invoke(): FontCollection
  {
    // A new collection is created on each call, pairing the fallback's asset fonts with the
    // platform's default font manager.
    return FontCollection().setAssetFontManager(FakeWindowManager.assetFontManager)
                           .setDefaultFontManager(FontMgr.default)
  }
}
