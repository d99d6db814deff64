/*
 * Builds a byte-array clipboard format for one MIME type, used as the interner's compute function
 * by ClipboardCustomFormatExecutor.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.datatransfer.DataFlavor
import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.CommandImplementation

internal class ClipboardFormatFactory(
    private val mimeType: String,
    private val propertyMap: MutableBoundedOpenPropertyMap<Clipboard, CommandImplementation<Any, Any>>
) : (String) -> ClipboardFormatImpl<ByteArray> {
    /**
     * The lambda argument is ignored; the flavor uses the constructor's MIME type, no readable
     * name, and the map's class loader for resolving classes.
     */
    override fun invoke(it: String) = ClipboardFormatImpl(
        DataFlavor(
            mimeType,
            null,
            propertyMap.javaClass.classLoader
        ), false, ByteArray::class.java
    )
}
