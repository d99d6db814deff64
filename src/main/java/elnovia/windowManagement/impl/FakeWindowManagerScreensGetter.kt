package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Screen

/**
 * An object responsible for retrieving a list of available screens for the
 * fallback implementation of [WindowManager] implementation.
 */
internal object ScreensGetter : ()->Iterable<Screen>
{
  /**
   * Reads FakeWindowManager.screens at call time, so it follows any later reassignment of that
   * property.
   */
  override fun invoke(): Iterable<Screen>
  {
    return FakeWindowManager.screens
  }
}
