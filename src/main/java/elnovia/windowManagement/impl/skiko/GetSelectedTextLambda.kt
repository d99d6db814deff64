/*
 * Wraps a selected-text read as a function value. The attribute filter is captured when the object
 * is built, and each call passes it to getSelectedText, traces the pair and returns the iterator,
 * which may be null.
 */
package elnovia.windowManagement.impl.skiko

import java.text.AttributedCharacterIterator
import java.text.AttributedCharacterIterator.Attribute
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.getSelectedText

internal class GetSelectedTextLambda(
    private val attributes: Array<out Attribute>?
) : (TextInputOperations) -> AttributedCharacterIterator? {

    override fun invoke(textInputOperations: TextInputOperations): AttributedCharacterIterator? {
        val result =
            getSelectedText(
                textInputOperations = textInputOperations,
                attributes = attributes
            )

        inputMethodsLogger.trace { "getSelectedText: attributes: $attributes result: $result" }

        return result
    }
}
