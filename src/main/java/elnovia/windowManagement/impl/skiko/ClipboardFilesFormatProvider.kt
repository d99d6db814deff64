/*
 * Supplies the clipboard format for file lists, backed by the standard Java file-list DataFlavor
 * and typed as List.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.datatransfer.DataFlavor
import java.io.File
import elnovia.windowManagement.api.ClipboardFormat

@Suppress("unused")
internal object ClipboardFilesFormatProvider : () -> ClipboardFormat<List<File>> {

    override operator fun invoke(): ClipboardFormat<List<File>> =
        ClipboardFormatImpl(DataFlavor.javaFileListFlavor, false, List::class.java)

}
