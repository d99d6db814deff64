/*
 * A stateless singleton that asks getInsertPositionOffset about the given TextInputOperations,
 * converts the offset with toInt, traces it and returns it.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.getInsertPositionOffset

internal object GetInsertPositionOffsetLambda : (TextInputOperations) -> Int {

    override fun invoke(textInputOperations: TextInputOperations): Int {
        val result = getInsertPositionOffset(textInputOperations).toInt()

        inputMethodsLogger.trace { "getInsertPositionOffset: result: $result" }

        return result
    }
}
