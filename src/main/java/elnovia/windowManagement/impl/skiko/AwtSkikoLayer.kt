/*
 * Connects AWT input methods to whatever text input is active on a Skia layer. The layer holds the
 * active input's id and operations, and input methods are on only while one is set. The adapter is
 * registered as both the layer's listener and its request handler; it reads that pair on every
 * call and gives empty answers without it. decodeInputMethodEvent turns one InputMethodEvent into
 * ordered text input events.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Component
import java.awt.Rectangle
import java.awt.event.InputMethodEvent
import java.awt.event.InputMethodListener
import java.awt.font.TextHitInfo
import java.awt.im.InputMethodRequests
import java.text.AttributedCharacterIterator
import java.text.AttributedCharacterIterator.Attribute
import java.text.AttributedString
import java.text.CharacterIterator
import javax.accessibility.Accessible
import elnovia.windowManagement.api.TextInputEvent
import elnovia.windowManagement.api.TextInputOperations
import org.jetbrains.skiko.GraphicsApi
import org.jetbrains.skiko.SkiaLayer
import org.jetbrains.skiko.SkiaLayerAnalytics
import org.jetbrains.skiko.SkiaLayerProperties

/**
 * A Skia layer whose input methods work on the active text input, if any.
 */
class AwtSkikoLayer(
  externalAccessibleFactory: ((Component) -> Accessible)?,
  renderApi: GraphicsApi,
  analytics: SkiaLayerAnalytics,
) : SkiaLayer(externalAccessibleFactory, SkiaLayerProperties(renderApi = renderApi), analytics) {
  /**
   * The input's id and operations.
   */
  var activeTextInput: Pair<Any, TextInputOperations>? = null
    /**
     * Only setActiveTextInput and dropActiveTextInput change this, and each keeps it in step with
     * enableInputMethods.
     */
    private set

  private val textInputOperationsAdapter = TextInputOperationsAdapter(this)

  /**
   * The listener is added first and input methods start off, so no composition reaches the layer
   * until a text input is set.
   */
  init {
    addInputMethodListener(textInputOperationsAdapter)
    enableInputMethods(false)
  }

  fun setActiveTextInput(id: Any, operations: TextInputOperations) {
    activeTextInput = id to operations
    enableInputMethods(true)
  }

  fun dropActiveTextInput() {
    activeTextInput = null
    enableInputMethods(false)
  }

  override fun getInputMethodRequests(): InputMethodRequests = textInputOperationsAdapter
}

/**
 * Hands the input method's requests and events to the layer's active text input; without one it
 * answers as an empty text at the layer's location.
 */
internal class TextInputOperationsAdapter(val skiaLayerWrapper: AwtSkikoLayer) : InputMethodRequests, InputMethodListener {
  /**
   * Read again on each call, so a dropped or replaced input takes effect at once without
   * registering anything again.
   */
  private val operations: TextInputOperations? get() = skiaLayerWrapper.activeTextInput?.second

  /**
   * With no input, the candidate window is placed at the layer's top-left corner on screen.
   */
  override fun getTextLocation(offset: TextHitInfo?): Rectangle =
    operations?.let(GetTextLocationLambda(offset, this)) ?: Rectangle(skiaLayerWrapper.locationOnScreen)

  override fun getLocationOffset(x: Int, y: Int): TextHitInfo? = operations?.let(GetLocationOffsetLambda(x, y))

  override fun getInsertPositionOffset(): Int = operations?.let(GetInsertPositionOffsetLambda) ?: 0

  /**
   * With no input, the committed text is an empty iterator, which matches the length of 0 below.
   */
  override fun getCommittedText(beginIndex: Int, endIndex: Int, attributes: Array<out Attribute>?): AttributedCharacterIterator =
    operations?.let(GetCommittedTextLambda(beginIndex, endIndex, attributes)) ?: AttributedString("").iterator

  override fun getCommittedTextLength(): Int = operations?.let(GetCommittedTextLengthLambda) ?: 0

  override fun cancelLatestCommittedText(attributes: Array<out Attribute>?): AttributedCharacterIterator? =
    operations?.let(CancelLatestCommittedTextLambda(attributes))

  override fun getSelectedText(attributes: Array<out Attribute>?): AttributedCharacterIterator? =
    operations?.let(GetSelectedTextLambda(attributes))

  /**
   * The event is consumed whether or not an input took it, so AWT's default handling skips it.
   */
  override fun inputMethodTextChanged(event: InputMethodEvent?) {
    operations?.let(InputMethodTextChangedLambda(event))
    event?.consume()
  }

  override fun caretPositionChanged(event: InputMethodEvent?) {
    operations?.let(CaretPositionChangedLambda(event))
    event?.consume()
  }
}

/**
 * The event's steps in order: the committed text, then the composed text that follows it, then the
 * caret within the composed text.
 */
internal fun decodeInputMethodEvent(event: InputMethodEvent?): List<TextInputEvent> {
  if (event == null) return emptyList()
  val text = buildString {
    // With no text the string stays empty; a text-changed event then still yields an empty
    // ComposedText step.
    val iterator = event.text ?: return@buildString
    var c = iterator.first()
    while (c != CharacterIterator.DONE) {
      append(c)
      c = iterator.next()
    }
  }
  // Example: text "abcd" with 2 committed characters gives CommittedText("ab"), then
  // ComposedText("cd") for a text-changed event; a caret-only event gets no ComposedText step.
  val committed = text.take(event.committedCharacterCount)
  return listOfNotNull(
    committed.takeIf { it.isNotEmpty() }?.let { TextInputEvent.CommittedText(it) },
    TextInputEvent.ComposedText(text.drop(committed.length)).takeIf { event.id == InputMethodEvent.INPUT_METHOD_TEXT_CHANGED },
    event.caret?.let { TextInputEvent.CaretPosition(it.insertionIndex) },
  )
}
