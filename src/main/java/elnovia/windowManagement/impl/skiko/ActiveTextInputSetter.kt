/*
 * Applies a requested active-text-input state to the window layer: a present value installs that
 * id and its operations, and any other value asks the layer to drop its current input.
 */
package elnovia.windowManagement.impl.skiko

import fleet.util.os.Os

import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.api.TextInputOperations

internal class ActiveTextInputSetter(private val window: AwtSkikoWindow) : (PropertyPresence<Pair<Any, TextInputOperations>>) -> Unit {
    override fun invoke(it: PropertyPresence<Pair<Any, TextInputOperations>>) {
        when (it) {
            is PropertyPresence.Present -> {
                val (activeTextInputId, activeTextInputOperations) = it.value
                window.layer.setActiveTextInput(activeTextInputId, activeTextInputOperations)
            }
            else -> {
                // Off macOS the drop always happens; on macOS an absent value is ignored while the
                // layer lacks focus.
                if(!Os.isMac() || window.layer.hasFocus()) {
                    // On macOS the active text input is only dropped while the layer has focus.
                    window.layer.dropActiveTextInput()
                }
            }
        }
    }
}
