/*
 * Toggles maximization by setting or clearing the MAXIMIZED_BOTH bits in extendedState while
 * keeping other state bits such as ICONIFIED unchanged.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Frame

internal class MaximizedSetter(private val window: AwtSkikoWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            window.jFrame.extendedState = window.jFrame.extendedState or Frame.MAXIMIZED_BOTH
        } else {
            window.jFrame.extendedState = window.jFrame.extendedState and Frame.MAXIMIZED_BOTH.inv()
        }
    }
}
