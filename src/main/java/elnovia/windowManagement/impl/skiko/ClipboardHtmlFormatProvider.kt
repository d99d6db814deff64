/*
 * Supplies the HTML clipboard format, built on the standard all-HTML DataFlavor and read as a
 * String.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.datatransfer.DataFlavor
import elnovia.windowManagement.api.ClipboardFormat

@Suppress("unused")
internal object ClipboardHtmlFormatProvider : () -> ClipboardFormat<String> {

    override operator fun invoke(): ClipboardFormat<String> =
        ClipboardFormatImpl(DataFlavor.allHtmlFlavor, false, String::class.java)

}
