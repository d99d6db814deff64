package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.WindowEvent

/**
 * Object responsible for setting a lambda that determines whether a beep
 * should be issued when an event is left unhandled.
 */
internal object ShouldBeepForUnhandledEventSetter
  : ((Event<out WindowEvent>) -> Boolean)->Unit
{
  // Replaces the predicate the getter returns; the latest assignment applies to all later reads.
  override fun invoke(
    it: (Event<out WindowEvent>)->Boolean
  )
  {
    FakeWindowManager.shouldBeepForUnhandledEvent = it
  }
}
