/*
 * Returns the predicate held on the window manager that decides whether an unhandled window event
 * should beep.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.WindowEvent

internal object ShouldBeepForUnhandledEventProvider : () -> ((Event<out WindowEvent>) -> Boolean) {
    override fun invoke(): (Event<out WindowEvent>) -> Boolean = AwtSkikoWindowManager.shouldBeepForUnhandledEvent
}
