/*
 * Feeds each keyboard input event into the shared key-processing state. The held value is replaced
 * by one computed from the event and the handler result given at construction. Each call builds on
 * the previous call's result, so calls must come in event order.
 */
package elnovia.windowManagement.impl.skiko

import kotlin.jvm.internal.Ref

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.impl.skiko.keyboard.KeyEventProcessingState

internal class AwtSkikoWindowManagerKeyboardInputHandler(
    private val keyEventProcessingState: Ref.ObjectRef<KeyEventProcessingState>,
    private val eventHandlerResult: EventHandlerResult
) : (Event<WindowEvent.KeyboardInput>) -> Unit {
    override fun invoke(keyboardInputEvent: Event<WindowEvent.KeyboardInput>) {
        keyEventProcessingState.element =
            keyEventProcessingState.element.afterProcessedKeyboardInputEvent(keyboardInputEvent, eventHandlerResult)
    }
}
