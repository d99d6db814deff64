/*
 * Wraps a committed-text read as a function value. It captures the begin index, the end index and
 * the attribute filter, turns the two indices into a range when invoked, and returns the iterator
 * from getCommittedText. Unlike the selected-text and cancel wrappers, the result here is never
 * null.
 */
package elnovia.windowManagement.impl.skiko

import java.text.AttributedCharacterIterator
import java.text.AttributedCharacterIterator.Attribute
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.getCommittedText

internal class GetCommittedTextLambda(
    private val beginIndex: Int,
    private val endIndex: Int,
    private val attributes: Array<out Attribute>?
) : (TextInputOperations) -> AttributedCharacterIterator {

    override fun invoke(textInputOperations: TextInputOperations): AttributedCharacterIterator {
        // endIndex is exclusive, so 2 and 5 give 2..4.
        val result =
            getCommittedText(
                textInputOperations = textInputOperations,
                range = beginIndex.toLong() until endIndex,
                attributes = attributes
            )

        inputMethodsLogger.trace {
            "getCommittedText:" +
                    " beginIndex: $beginIndex" +
                    " endIndex: $endIndex" +
                    " attributes: $attributes" +
                    " result: $result"
        }

        return result
    }
}
