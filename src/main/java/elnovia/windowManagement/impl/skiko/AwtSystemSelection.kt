/*
 * Exposes the AWT selection clipboard as a SystemSelection with two commands that read and write
 * plain strings; execute forwards to an executor built when the object is constructed.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.SystemSelection
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.SystemSelectionCommands
import elnovia.windowManagement.extensions.implement

/**
 * The toolkit's selection clipboard (X11 PRIMARY), read and written as plain text.
 */
internal class AwtSystemSelection(private val selection: java.awt.datatransfer.Clipboard) : SystemSelection {

  /**
   * execute is declared above the executor field but can only be called after construction, so the
   * field is set by then.
   */
  override fun <ParameterType, ReturnType> execute(
    command: CommandExecutor.Command<ParameterType, ReturnType, in SystemSelection>,
    argument: ParameterType,
  ): Result<ReturnType> =
    commandExecutor.execute(command, argument)

  /**
   * getSelection gives "" when the selection has no text or cannot be read.
   */
  private val commandExecutor: FleetUtilCommandExecutor<SystemSelection> = FleetUtilCommandExecutor {
    implement(SystemSelectionCommands.getSelection) {
      try {
        selection.getData(DataFlavor.stringFlavor) as? String ?: ""
      } catch (e: Exception) {
        ""
      }
    }
    // A null owner means no callback is made when another program takes over the selection.
    implement(SystemSelectionCommands.setSelection) { text ->
      selection.setContents(StringSelection(text), null)
    }
  }
}
