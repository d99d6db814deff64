/*
 * A singleton system selection that holds one string; its commands run through a
 * FleetUtilCommandExecutor that FakeSystemSelectionCommandExecutor sets up.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.SystemSelection
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor

object FakeSystemSelectionImpl : SystemSelection {

  /**
   * Volatile, so a value set on one thread is visible to readers on other threads.
   */
  @Volatile
  var content: String = ""

  override fun <ParameterType, ReturnType> execute(
    command: CommandExecutor.Command<ParameterType, ReturnType, in SystemSelection>,
    argument: ParameterType,
  ): Result<ReturnType> =
    commandExecutor.execute(command, argument)

  private val commandExecutor: FleetUtilCommandExecutor<SystemSelection> =
    FleetUtilCommandExecutor(FakeSystemSelectionCommandExecutor)
}
