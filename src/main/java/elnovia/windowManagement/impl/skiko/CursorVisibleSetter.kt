/*
 * Hides the cursor by installing emptyCursor and restores latestAWTCursor when shown again.
 */
package elnovia.windowManagement.impl.skiko

internal class CursorVisibleSetter(private val window: AwtSkikoWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        window.jFrame.cursor = if (it) window.latestAWTCursor else emptyCursor
    }
}
