/*
 * Reports focus as the window's JFrame currently sees it.
 */
package elnovia.windowManagement.impl.skiko

internal class IsFocusedGetter(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke(): Boolean = window.jFrame.isFocused
}
