/*
 * Places the given entries on the system clipboard as one Transferable, with no ownership
 * callback.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.ClipboardEntry

internal object ClipboardSetContentExecutor : (Array<out ClipboardEntry<*>>) -> Unit {

    override fun invoke(entries: Array<out ClipboardEntry<*>>) {
        try {
            ClipboardImpl.clipboard.setContents(TransferableImpl(entries), null)
        } catch (t: IllegalStateException) {
            ClipboardImpl.logger.info(t) { "Clipboard is unavailable: Failed to put" }
        }
    }

}
