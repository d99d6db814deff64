package elnovia.windowManagement.impl

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.extensions.getOrNull

/**
 * An object responsible for setting the dock progress of the fallback
 * [WindowManager] implementation.
 */
internal object DockProgressSetter : (PropertyPresence<Double>)->Unit
{
  // The presence is unwrapped into the nullable field; getOrNull decides what an absent progress
  // becomes.
  override fun invoke(it: PropertyPresence<Double>)
  {
    FakeWindowManager.dockProgress = it.getOrNull()
  }
}
