/*
 * Carries the held modifiers from one keyboard event to the next; each processed event replaces
 * them with its own modifiers through copy.
 */
package elnovia.windowManagement.impl.skiko.keyboard

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.extensions.WindowEvent

/**
 * What the keyboard handling knows between key events: the modifiers held.
 */
internal data class KeyEventProcessingState(val modifiers: ModifiersState) {
  /**
   * The result is ignored, so the new state depends only on the event, whether or not it was
   * handled.
   */
  fun afterProcessedKeyboardInputEvent(
    event: Event<WindowEvent.KeyboardInput>,
    @Suppress("UNUSED_PARAMETER") result: EventHandlerResult,
  ): KeyEventProcessingState = copy(modifiers = event.data.modifiers)
}
