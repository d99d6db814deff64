/*
 * Reads the window layer's active text input, turning a possibly null value into a
 * PropertyPresence of an input id paired with its operations.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.ofNullable

internal class ActiveTextInputGetter(private val window: AwtSkikoWindow) : () -> PropertyPresence<Pair<Any, TextInputOperations>> {
    override fun invoke(): PropertyPresence<Pair<Any, TextInputOperations>> =
        PropertyPresence.ofNullable(window.layer.activeTextInput)
}
