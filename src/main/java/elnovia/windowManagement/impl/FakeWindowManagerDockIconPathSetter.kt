package elnovia.windowManagement.impl

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.getOrNull

/**
 * An object responsible for setting the dock icon path of the fallback
 * [WindowManager] implementation.
 */
internal object DockIconPathSetter
: (PropertyPresence<String>)->Unit
{
  // Unwraps the presence into the nullable path field that the getter reads.
  override fun invoke(it: PropertyPresence<String>)
  {
    FakeWindowManager.dockIconPath = it.getOrNull()
  }
}
