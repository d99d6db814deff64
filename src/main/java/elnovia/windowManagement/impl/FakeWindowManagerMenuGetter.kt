package elnovia.windowManagement.impl

import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.ofNullable

/**
 * An object responsible for returning the menu that the fallback
 * [WindowManager] implementation utilizes.
 */
internal object MenuGetter
: ()-> PropertyPresence<ApplicationMenu>
{
  // A null menu is wrapped through ofNullable, so callers get a PropertyPresence rather than a
  // bare null.
  override fun invoke(): PropertyPresence<ApplicationMenu>
  {
    return PropertyPresence.ofNullable(
      FakeWindowManager.menu
    )
  }
}
