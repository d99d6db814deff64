/*
 * Supplies the plain-text clipboard format, built on the standard string DataFlavor and read as a
 * String.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.datatransfer.DataFlavor
import elnovia.windowManagement.api.ClipboardFormat

@Suppress("unused")
internal object ClipboardTextFormatProvider : () -> ClipboardFormat<String> {

    override operator fun invoke(): ClipboardFormat<String> =
        ClipboardFormatImpl(DataFlavor.stringFlavor, false, String::class.java)

}
