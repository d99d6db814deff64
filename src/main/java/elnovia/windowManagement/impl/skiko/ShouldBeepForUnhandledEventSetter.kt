/*
 * Replaces the window manager's predicate that decides whether an unhandled window event beeps;
 * later reads through the provider return this function.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.WindowEvent

internal object ShouldBeepForUnhandledEventSetter : (((Event<out WindowEvent>) -> Boolean)) -> Unit {
    override fun invoke(it: (Event<out WindowEvent>) -> Boolean) {
        AwtSkikoWindowManager.shouldBeepForUnhandledEvent = it
    }
}
