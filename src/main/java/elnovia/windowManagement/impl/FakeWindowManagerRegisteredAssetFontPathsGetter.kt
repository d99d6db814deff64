package elnovia.windowManagement.impl

/**
 * An object responsible for returning paths to all registered
 * asset fonts for the fallback implementation of [WindowManager] interface.
 */
internal object RegisteredAssetFontPathsGetter
: ()-> Set<String>
{
  // Returns the set FakeWindowManager holds at the moment of the call.
  override fun invoke(): Set<String>
  {
    return FakeWindowManager.registeredAssetFontPaths
  }
}
