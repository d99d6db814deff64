/*
 * When a window loses focus, clears the modifier keys recorded in the shared key-processing state
 * and emits a modifiers-changed event for the same window and timestamp. The state sits in a
 * mutable reference shared with the keyboard input handler, so both replace the same value.
 * Gaining focus changes nothing.
 */
package elnovia.windowManagement.impl.skiko

import kotlin.jvm.internal.Ref

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.getFocused
import elnovia.windowManagement.extensions.getTimestamp
import elnovia.windowManagement.extensions.getWindowId
import elnovia.windowManagement.impl.skiko.keyboard.KeyEventProcessingState

internal class AwtSkikoWindowManagerFocusHandler(private val keyEventProcessingState: Ref.ObjectRef<KeyEventProcessingState>) :
    (Event<WindowEvent.FocusChanged>) -> Unit {
    override fun invoke(event: Event<WindowEvent.FocusChanged>) {
        val focused = event.getFocused()

        if (!focused) {
            // Without this reset, modifiers released while another window had focus would stay
            // recorded as held.
            keyEventProcessingState.element = keyEventProcessingState.element.copy(modifiers = ModifiersState.NONE)
            AwtSkikoWindowManager.emitEvent(
                WindowEvent.modifiersChanged(
                    window = event.getWindowId(),
                    modifiers = ModifiersState.NONE,
                    timestamp = event.getTimestamp()
                )
            )
        }
    }
}
