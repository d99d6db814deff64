/*
 * Treats the cursor as visible whenever the frame shows anything other than emptyCursor.
 */
package elnovia.windowManagement.impl.skiko

internal class IsCursorVisibleGetter(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke(): Boolean = window.jFrame.cursor != emptyCursor
}
