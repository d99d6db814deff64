package elnovia.windowManagement.impl

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.ofNullable

/**
 * An object responsible for returning the path to the
 * image that the fallback implementation of [WindowManager] interface uses
 * as a dock icon.
 */
internal object DockIconPathGetter
: ()->PropertyPresence<String>
{
  // A missing path comes back wrapped by ofNullable rather than as null, matching the menu getter.
  override fun invoke(): PropertyPresence<String>
  {
    return PropertyPresence.ofNullable(FakeWindowManager.dockIconPath)
  }
}
