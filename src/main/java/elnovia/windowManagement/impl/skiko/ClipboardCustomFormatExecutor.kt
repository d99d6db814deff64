/*
 * Turns a MIME type string into a byte-array clipboard format, rejecting any string containing
 * class= and returning one shared format per distinct string from the interner in ClipboardImpl.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.ClipboardFormat
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.CommandImplementation

internal class ClipboardCustomFormatExecutor(
    private val propertyMap: MutableBoundedOpenPropertyMap<Clipboard, CommandImplementation<Any, Any>>
) : (String) -> ClipboardFormat<ByteArray> {
    override fun invoke(mimeType: String): ClipboardFormat<ByteArray> {
        // This is a plain substring test, so a string such as "x/y; subclass=1" is also rejected,
        // with an Error.
        if (mimeType.contains("class="))
            throw Error("Do not use `class` parameter in clipboard mimetype")
        // computeIfAbsent builds a format only for a new string; repeat requests return the cached
        // instance.
        return ClipboardImpl.clipboardFormatInterner.computeIfAbsent(
            mimeType,
            ClipboardFormatFactory(mimeType, propertyMap)
        ) as ClipboardFormat<ByteArray>
    }
}
