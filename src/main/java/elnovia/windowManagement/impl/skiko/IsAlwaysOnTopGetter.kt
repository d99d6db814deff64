/*
 * Reads the always-on-top state directly from the window's JFrame.
 */
package elnovia.windowManagement.impl.skiko

internal class IsAlwaysOnTopGetter(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke(): Boolean = window.jFrame.isAlwaysOnTop
}
