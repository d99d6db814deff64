/*
 * Reports maximized only when extendedState equals exactly MAXIMIZED_BOTH, so a maximized and
 * iconified frame reads false.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Frame

internal class IsMaximizedGetter(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke(): Boolean = window.jFrame.extendedState == Frame.MAXIMIZED_BOTH
}
