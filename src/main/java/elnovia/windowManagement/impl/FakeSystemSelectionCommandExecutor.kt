/*
 * Registers the system-selection commands against the FakeSystemSelectionImpl singleton:
 * getSelection returns its content field and setSelection overwrites that field with the given
 * text.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.SystemSelection
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.SystemSelectionCommands
import elnovia.windowManagement.extensions.implement

internal object FakeSystemSelectionCommandExecutor : (MutableBoundedOpenPropertyMap<SystemSelection, CommandImplementation<Any?, Any?>>) -> Unit {
  override fun invoke(commands: MutableBoundedOpenPropertyMap<SystemSelection, CommandImplementation<Any?, Any?>>) {
    // The command's argument is not used here; the current text is returned, which is empty until
    // setSelection runs.
    commands.implement(SystemSelectionCommands.getSelection) {
      FakeSystemSelectionImpl.content
    }
    commands.implement(SystemSelectionCommands.setSelection) { text ->
      FakeSystemSelectionImpl.content = text
    }
  }
}
