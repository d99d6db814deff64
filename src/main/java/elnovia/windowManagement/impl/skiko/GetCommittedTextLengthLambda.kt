/*
 * A stateless singleton that asks getCommittedTextLength about the given TextInputOperations,
 * converts the answer with toInt, traces it and returns it.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.getCommittedTextLength

internal object GetCommittedTextLengthLambda : (TextInputOperations) -> Int {

    override fun invoke(textInputOperations: TextInputOperations): Int {
        val result = getCommittedTextLength(textInputOperations).toInt()

        inputMethodsLogger.trace { "getCommittedTextLength result: $result" }

        return result
    }
}
