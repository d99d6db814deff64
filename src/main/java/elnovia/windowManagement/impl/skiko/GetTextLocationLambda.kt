/*
 * Answers where a text offset is drawn, in screen coordinates. It gets a point in layer
 * coordinates from getTextLocation, shifts it by the layer's position on screen through the
 * adapter, and wraps it in a Rectangle.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Rectangle
import java.awt.font.TextHitInfo
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.getTextLocation

internal class GetTextLocationLambda(
    private val offset: TextHitInfo?,
    private val adapter: TextInputOperationsAdapter
) : (TextInputOperations) -> Rectangle {

    override fun invoke(textInputOperations: TextInputOperations): Rectangle {
        // A null TextHitInfo sends a null offset to getTextLocation; otherwise its insertion index
        // is used.
        val result = getTextLocation(textInputOperations, offset?.insertionIndex?.toLong())
            .toAWTPoint()
            .apply {
                // Move from layer coordinates to screen coordinates
                val layerLocation = adapter.skiaLayerWrapper.locationOnScreen
                translate(layerLocation.x, layerLocation.y)
            }
            .let { Rectangle(it) }

        inputMethodsLogger.trace { "getTextLocation: $offset result: $result" }

        return result
    }
}
