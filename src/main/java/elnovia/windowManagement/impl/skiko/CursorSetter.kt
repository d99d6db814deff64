/*
 * Converts the requested cursor to AWT and records it on the window, or logs a warning and changes
 * nothing when no AWT equivalent exists.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Cursor

internal class CursorSetter(private val window: AwtSkikoWindow) : (Cursor) -> Unit {
    override fun invoke(it: Cursor) {
        window.setCursor(it)
    }

    private fun AwtSkikoWindow.setCursor(cursor: Cursor) {
        val awtCursor = cursor.toAWTCursor()
        if (awtCursor != null) {
            // A hidden cursor stays hidden because the frame keeps emptyCursor, but
            // latestAWTCursor is still updated, so showing the cursor later brings back the new
            // one.
            if (
                jFrame.cursor != emptyCursor &&
                jFrame.cursor != awtCursor
            ) {
                jFrame.cursor = awtCursor
            }
            latestAWTCursor = awtCursor
            latestCursor = cursor
        } else {
            AwtSkikoWindowManager.logger.warn {
                "Cursor not supported: $cursor"
            }
        }
    }
}
