/*
 * Wraps a cancel-latest-committed-text request as a function value. The attribute filter is
 * captured when the object is built, and each call passes it with the given TextInputOperations to
 * cancelLatestCommittedText, traces both and returns the iterator, which may be null.
 */
package elnovia.windowManagement.impl.skiko

import java.text.AttributedCharacterIterator
import java.text.AttributedCharacterIterator.Attribute
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.cancelLatestCommittedText

internal class CancelLatestCommittedTextLambda(
    private val attributes: Array<out Attribute>?
) : (TextInputOperations) -> AttributedCharacterIterator? {

    override fun invoke(textInputOperations: TextInputOperations): AttributedCharacterIterator? {
        val result =
            cancelLatestCommittedText(
                textInputOperations = textInputOperations,
                attributes = attributes
            )

        inputMethodsLogger.trace { "cancelLatestCommittedText: attributes: $attributes result: $result" }

        return result
    }
}
