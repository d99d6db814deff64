/*
 * Converts a point, stored as x and y at construction, into a text hit. It asks getLocationOffset
 * which offset lies at that point and reports the answer in AWT's TextHitInfo form.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.font.TextHitInfo
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.getLocationOffset

internal class GetLocationOffsetLambda(
    private val x: Int,
    private val y: Int
) : (TextInputOperations) -> TextHitInfo? {

    override fun invoke(textInputOperations: TextInputOperations): TextHitInfo? {
        // A null offset stays null. Otherwise the hit is the trailing edge of that character, so
        // offset 3 becomes TextHitInfo.trailing(3), whose insertion index is 4.
        val result =
            getLocationOffset(textInputOperations, Point(x, y))
                ?.let { textOffset -> TextHitInfo.trailing(textOffset.toInt()) }

        inputMethodsLogger.trace { "getLocationOffset: x: $x y: $y result: $result" }

        return result
    }
}
