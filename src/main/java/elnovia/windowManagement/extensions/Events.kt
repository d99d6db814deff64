/*
 * Defines what an Event can carry: window events that share a window id and a timestamp, tasks for
 * the UI thread, and loop notices, plus factories that wrap each in a new Event. Handlers tell
 * them apart by the type of data. The accessors read fields through an Event, and those on
 * Event<out WindowEvent> work for any of the five window event kinds.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.Theme

sealed interface WindowEvent {
  val windowId: Long
  val timestamp: Long

  data class FocusChanged(override val windowId: Long, val focused: Boolean, override val timestamp: Long) : WindowEvent

  /**
   * A key event of the window; id, keyCode and keyChar as java.awt.event.KeyEvent's.
   */
  data class KeyboardInput(
    override val windowId: Long,
    val id: Int,
    val keyCode: Int,
    val keyChar: Char,
    val modifiers: ModifiersState,
    override val timestamp: Long,
  ) : WindowEvent

  data class ModifiersChanged(override val windowId: Long, val modifiers: ModifiersState, override val timestamp: Long) : WindowEvent

  /**
   * When no timestamp is given, it is the wall-clock time in milliseconds at construction.
   */
  data class DroppedFiles(
    override val windowId: Long,
    val files: List<String>,
    override val timestamp: Long = System.currentTimeMillis(),
  ) : WindowEvent

  data class FullScreenChanged(
    override val windowId: Long,
    val fullScreen: Boolean,
    override val timestamp: Long = System.currentTimeMillis(),
  ) : WindowEvent

  companion object {
    /**
     * droppedFiles and fullScreenChanged leave the timestamp to that default, while
     * modifiersChanged takes the caller's.
     */
    fun droppedFiles(windowId: Long, files: List<String>): Event<DroppedFiles> = Event(DroppedFiles(windowId, files))

    fun modifiersChanged(window: Long, modifiers: ModifiersState, timestamp: Long): Event<ModifiersChanged> =
      Event(ModifiersChanged(window, modifiers, timestamp))

    fun fullScreenChanged(windowId: Long, fullScreen: Boolean): Event<FullScreenChanged> =
      Event(FullScreenChanged(windowId, fullScreen))
  }
}

/**
 * Typed on FocusChanged only, since other window events have no focused field.
 */
fun Event<WindowEvent.FocusChanged>.getFocused(): Boolean = data.focused

fun Event<out WindowEvent>.getWindowId(): Long = data.windowId

fun Event<out WindowEvent>.getTimestamp(): Long = data.timestamp

/**
 * A task to run on the UI thread.
 */
class UserEvent(val lambda: () -> Unit)

val Event<UserEvent>.lambda: () -> Unit get() = data.lambda

fun userEvent(lambda: () -> Unit): Event<UserEvent> = Event(UserEvent(lambda))

/** The UI thread's queue of scheduled tasks has drained. */
data object EventsCleared

/**
 * Being a data object, it can be matched with is, as the example's handler does.
 */
data object EventLoopStarted

data class ThemeChanged(val theme: Theme)

data class WindowClosed(val windowId: Long)

fun eventsCleared(): Event<EventsCleared> = Event(EventsCleared)

fun eventLoopStarted(): Event<EventLoopStarted> = Event(EventLoopStarted)

fun themeChanged(theme: Theme): Event<ThemeChanged> = Event(ThemeChanged(theme))

fun windowClosed(windowId: Long): Event<WindowClosed> = Event(WindowClosed(windowId))
