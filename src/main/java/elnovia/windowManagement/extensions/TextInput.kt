/*
 * Function forms of TextInputOperations' methods: each takes the operations object first, forwards
 * the other arguments to the matching method and returns its result unchanged. They add no checks,
 * so nulls, offsets and ranges mean what the interface says.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.TextInputEvent
import elnovia.windowManagement.api.TextInputOperations
import java.text.AttributedCharacterIterator
import java.text.AttributedCharacterIterator.Attribute

/**
 * The range is inclusive, so 0..2 asks for the first three characters.
 */
fun getCommittedText(
  textInputOperations: TextInputOperations,
  range: LongRange,
  attributes: Array<out Attribute>?,
): AttributedCharacterIterator = textInputOperations.getCommittedText(range, attributes)

fun getCommittedTextLength(textInputOperations: TextInputOperations): Long = textInputOperations.getCommittedTextLength()

fun getInsertPositionOffset(textInputOperations: TextInputOperations): Long = textInputOperations.getInsertPositionOffset()

fun getLocationOffset(textInputOperations: TextInputOperations, point: Point): Long? =
  textInputOperations.getLocationOffset(point)

fun getSelectedText(textInputOperations: TextInputOperations, attributes: Array<out Attribute>?): AttributedCharacterIterator? =
  textInputOperations.getSelectedText(attributes)

fun cancelLatestCommittedText(
  textInputOperations: TextInputOperations,
  attributes: Array<out Attribute>?,
): AttributedCharacterIterator? = textInputOperations.cancelLatestCommittedText(attributes)

/**
 * A null offset is passed through as is.
 */
fun getTextLocation(textInputOperations: TextInputOperations, offset: Long?): Point = textInputOperations.getTextLocation(offset)

fun handleEvent(textInputOperations: TextInputOperations, event: TextInputEvent) = textInputOperations.handleEvent(event)
