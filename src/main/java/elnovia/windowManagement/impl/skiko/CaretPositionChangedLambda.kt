/*
 * Stores one input method event and, when invoked, decodes it and applies every decoded item to
 * the given TextInputOperations.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.event.InputMethodEvent
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.handleEvent

internal class CaretPositionChangedLambda(
    private val event: InputMethodEvent?
) : (TextInputOperations) -> Unit {

    override fun invoke(textInputOperations: TextInputOperations) {
        inputMethodsLogger.trace { "caretPositionChanged: event: $event" }

        // The event may be null and is passed to decodeInputMethodEvent unchanged; the items it
        // yields are handled one by one, in order.
        decodeInputMethodEvent(event)
            .forEach { handleEvent(textInputOperations, it) }
    }
}
