/*
 * Bridges the API clipboard to AWT's system clipboard. ClipboardFormatImpl pairs a DataFlavor with
 * the Kotlin value type. TransferableImpl packs entries by flavor for writing, and
 * ClipboardContentImpl unpacks a Transferable when reading. Byte arrays travel as streams: each
 * read of a written value gets a new ByteArrayInputStream, and a stream read for a ByteArray
 * format is turned back into bytes. Every format handed to either side must be a
 * ClipboardFormatImpl, because both cast to it.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.ClipboardContent
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.ClipboardFormat
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal object ClipboardImpl : Clipboard,
    PropertyHolder<Clipboard> by FleetUtilPropertyHolder(ClipboardPropertyHolderSetup),
    CommandExecutor<Clipboard> by FleetUtilCommandExecutor(ClipboardCommandExecutor) {
    /**
     * Lazy, so the toolkit is first asked for the system clipboard only when something uses it.
     */
    val clipboard: java.awt.datatransfer.Clipboard by lazy { Toolkit.getDefaultToolkit().systemClipboard }
    val logger: KLogger = KLoggers.logger(ClipboardImpl::class)
    /**
     * Maps each string key to one shared format instance; a ConcurrentHashMap so lookups may come
     * from several threads.
     */
    val clipboardFormatInterner = ConcurrentHashMap<String, ClipboardFormatImpl<*>>()
}

/**
 * valueClass is the Kotlin-side type of the format's values; flag is unused (always false).
 */
internal class ClipboardFormatImpl<T>(
    val dataFlavor: DataFlavor,
    val flag: Boolean,
    val valueClass: Class<in T>,
) : ClipboardFormat<T>

internal class ClipboardContentImpl(private val transferable: Transferable) : ClipboardContent {
    /**
     * Custom MIME formats arrive as an InputStream and are read fully into a ByteArray.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(format: ClipboardFormat<T>): T? {
        // A format from any other implementation fails here with ClassCastException.
        val formatImpl = format as ClipboardFormatImpl<T>
        // A flavor the content lacks, or a failed read, gives null instead of an exception.
        val data = try {
            transferable.getTransferData(formatImpl.dataFlavor)
        } catch (e: UnsupportedFlavorException) {
            return null
        } catch (e: IOException) {
            return null
        }
        // For a ByteArray format whose data comes as an InputStream, the stream is read fully and
        // closed by use. Any other value is cast unchecked, so a type mismatch only shows at the
        // caller.
        return if (formatImpl.valueClass == ByteArray::class.java && data is InputStream) {
            data.use { it.readBytes() } as T
        } else {
            data as T?
        }
    }
}

internal class TransferableImpl(entries: Array<out ClipboardEntry<*>>) : Transferable {
    /**
     * With two entries of the same flavor, associate keeps the later value.
     */
    private val values: Map<DataFlavor, Any?> =
        entries.associate { (it.clipboardFormat as ClipboardFormatImpl<*>).dataFlavor to it.value }

    override fun getTransferDataFlavors(): Array<DataFlavor> = values.keys.toTypedArray()

    override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavor in values

    /**
     * A ByteArray is served as a fresh ByteArrayInputStream, matching the custom flavors' stream class.
     */
    override fun getTransferData(flavor: DataFlavor): Any =
        when (val value = values[flavor] ?: throw UnsupportedFlavorException(flavor)) {
            is ByteArray -> ByteArrayInputStream(value)
            else -> value
        }
}
