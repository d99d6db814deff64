package elnovia.windowManagement.api

import java.text.AttributedCharacterIterator
import java.text.AttributedCharacterIterator.Attribute

data class Size(val width: Float, val height: Float)

data class Point(val x: Float, val y: Float) {
  constructor(x: Int, y: Int) : this(x.toFloat(), y.toFloat())
}

/**
 * Modifier key bits, as java.awt.event.InputEvent's extended modifiers.
 */
@JvmInline
value class ModifiersState(val bits: Int) {
  companion object {
    val NONE = ModifiersState(0)
  }
}

data class Theme(val name: String)

/**
 * A cursor by name, as the CSS cursor names: "default", "text", "pointer", "crosshair", "wait",
 * "move", "n-resize" and the other resize directions.
 */
data class Cursor(val name: String)

class ApplicationMenu(val items: List<Item>) {
  /**
   * A menu item running the handler registered under callbackId.
   */
  data class Item(val label: String, val callbackId: Long)
}

class DockMenu(val items: List<DockMenuItem<*>>)

data class DockMenuItem<T>(val label: String, val value: T, val onClick: (T) -> Unit = {})

/**
 * A registered handler: lambda runs it, terminateLambda unregisters it.
 */
class Callback(val id: Long) {
  var lambda: () -> Unit = {}
  var terminateLambda: () -> Unit = {}
}

/**
 * One step of an input method's work on the text being typed.
 */
sealed interface TextInputEvent {
  data class CommittedText(val text: String) : TextInputEvent
  data class ComposedText(val text: String) : TextInputEvent
  data class CaretPosition(val offset: Int) : TextInputEvent
}

/**
 * The text field an input method works on, as java.awt.im.InputMethodRequests; offsets count
 * characters of the committed text.
 */
interface TextInputOperations {
  /**
   * The range holds the indices of the characters wanted, its last one included.
   */
  fun getCommittedText(range: LongRange, attributes: Array<out Attribute>?): AttributedCharacterIterator
  fun getCommittedTextLength(): Long
  fun getInsertPositionOffset(): Long
  fun getLocationOffset(point: Point): Long?
  fun getSelectedText(attributes: Array<out Attribute>?): AttributedCharacterIterator?
  fun cancelLatestCommittedText(attributes: Array<out Attribute>?): AttributedCharacterIterator?
  fun getTextLocation(offset: Long?): Point
  fun handleEvent(event: TextInputEvent)
}
