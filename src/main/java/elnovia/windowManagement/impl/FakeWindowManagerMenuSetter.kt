package elnovia.windowManagement.impl

import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.getOrNull

/**
 * An object responsible for setting the menu of the fallback
 * [WindowManager] implementation.
 */
internal object MenuSetter
: (PropertyPresence<ApplicationMenu>) -> Unit
{
  // Unwraps the presence into the nullable menu field, pairing with the getter's ofNullable
  // wrapping.
  override fun invoke(it: PropertyPresence<ApplicationMenu>)
  {
    FakeWindowManager.menu = it.getOrNull()
  }
}
