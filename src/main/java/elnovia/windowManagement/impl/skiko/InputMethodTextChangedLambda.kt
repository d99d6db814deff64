/*
 * Stores one input method event and, when invoked, decodes it and applies each decoded item to the
 * given TextInputOperations in order. Only the trace label differs from the caret-change wrapper.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.event.InputMethodEvent
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.handleEvent

internal class InputMethodTextChangedLambda(
    private val event: InputMethodEvent?
) : (TextInputOperations) -> Unit {
    override fun invoke(textInputOperations: TextInputOperations) {
        inputMethodsLogger.trace { "inputMethodTextChanged: event: $event" }

        decodeInputMethodEvent(event)
            .forEach { handleEvent(textInputOperations, it) }
    }
}
