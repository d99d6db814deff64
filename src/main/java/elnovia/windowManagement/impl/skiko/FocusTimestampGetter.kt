/*
 * Returns the window's stored focusTimestamp as is, without consulting the frame.
 */
package elnovia.windowManagement.impl.skiko

internal class FocusTimestampGetter(private val window: AwtSkikoWindow) : () -> Long {
    override fun invoke(): Long = window.focusTimestamp
}
