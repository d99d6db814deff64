/*
 * Reads the system clipboard and wraps its contents in ClipboardContentImpl, returning null when
 * nothing is there or reading fails.
 */
package elnovia.windowManagement.impl.skiko

import java.io.IOException
import elnovia.windowManagement.api.ClipboardContent

internal object ClipboardGetContentExecutor : (Unit) -> ClipboardContent? {

    override fun invoke(it: Unit): ClipboardContent? = try {
        // No requestor is passed; a null Transferable yields null through the safe call.
        ClipboardImpl.clipboard.getContents(null)?.let(::ClipboardContentImpl)
    } catch (t: IllegalStateException) {
        // An unavailable clipboard is logged at info level and treated as no content.
        ClipboardImpl.logger.info(t) { "Clipboard is unavailable: Failed to get" }
        null
    } catch (t: IOException) {
        ClipboardImpl.logger.info(t) { "Strange FL-4773 issue" }
        null
    }

}
