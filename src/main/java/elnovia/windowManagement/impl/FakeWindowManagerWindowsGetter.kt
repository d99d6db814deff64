package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Window

/**
 * An object responsible for retrieving the list of windows that
 * the fallback implementation [WindowManager] utilizes.
 */
internal object WindowsGetter : ()-> Iterable<Window>
{
  /**
   * Reads FakeWindowManager.windows on each call rather than caching it here.
   */
  override fun invoke(): Iterable<Window>
  {
    return FakeWindowManager.windows
  }
}
