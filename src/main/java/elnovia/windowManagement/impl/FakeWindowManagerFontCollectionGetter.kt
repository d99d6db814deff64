package elnovia.windowManagement.impl

import org.jetbrains.skia.paragraph.FontCollection

/**
 * An object responsible for returning the font collection that the
 * fallback implementation of [WindowManager] interface utilizes.
 */
internal object FontCollectionGetter: ()-> FontCollection
{
  // Returns the manager's stored collection, unlike the provider, which builds a new one per call.
  override fun invoke(): FontCollection
  {
    return FakeWindowManager.fontCollection
  }
}
