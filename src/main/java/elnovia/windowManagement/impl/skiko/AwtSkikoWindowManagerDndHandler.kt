/*
 * Turns a drop of files onto a window into a dropped-files event for that window id, sent through
 * the shared window manager's event emitter.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.datatransfer.DataFlavor
import java.awt.dnd.DropTargetAdapter
import java.awt.dnd.DropTargetDropEvent
import java.io.File

import elnovia.windowManagement.extensions.WindowEvent

/**
 * drag'n'drop support
 */
internal class AwtSkikoWindowManagerDndHandler(val windowId: Long) : DropTargetAdapter() {
    override fun drop(event: DropTargetDropEvent) {
        // The drop is accepted with the action the source proposed before the data is read, as AWT
        // needs before the transfer data can be fetched.
        event.acceptDrop(event.dropAction)
        val transferable = event.transferable
        if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            val files = transferable.getTransferData(DataFlavor.javaFileListFlavor) as List<File>
            // Absolute paths, in the order the transfer lists them.
            AwtSkikoWindowManager.emitEvent(WindowEvent.droppedFiles(windowId, files.map { it.absolutePath }))
        }
        // Success is reported even when the transfer held no file list, so such drops are ignored
        // without any event.
        event.dropComplete(true)
    }
}
