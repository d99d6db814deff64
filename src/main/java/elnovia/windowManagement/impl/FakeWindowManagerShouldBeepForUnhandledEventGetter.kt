package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.WindowEvent

/**
 * Object responsible for retrieving a lambda that determines whether a beep
 * should be issued when an event is left unhandled.
 */
internal object ShouldBeepForUnhandledEventGetter
: ()-> (Event<out WindowEvent>) -> Boolean
{
  // Returns the stored predicate itself, not its result; callers evaluate it for each unhandled
  // event.
  override fun invoke(): (Event<out WindowEvent>) -> Boolean
  {
    return FakeWindowManager.shouldBeepForUnhandledEvent
  }
}
