/*
 * Returns the window's latestCursor, which CursorSetter records even while the cursor is hidden.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Cursor

internal class CursorGetter(private val window: AwtSkikoWindow) : () -> Cursor {
    override fun invoke(): Cursor = window.latestCursor
}
