/*
 * A configurable screen whose mutable constructor fields back its properties. Property reads,
 * subscriptions and writes all go to propertyHolder. Commands go to commandExecutor, which is
 * built from FakeScreenCommandExecutor.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.ScreenPropertyKeys
import elnovia.windowManagement.extensions.implement

class FakeScreen(
  var name: String = "Fake Screen",
  var size: Size = Size(0F, 0F),
  var position: Point = Point(0F, 0F),
  var refreshRate: Int = 0,
  var devicePixelRatio: Double = 1.0,
) : Screen {

  val propertyHolder: FleetUtilPropertyHolder<Screen> = FleetUtilPropertyHolder {
    // These references point at this screen's own fields, so the holder sees whatever the fields
    // hold when it reads them. The this@FakeScreen label is needed because inside the builder
    // lambda a plain this would be the lambda's receiver, not the screen.
    implement(ScreenPropertyKeys.name, this@FakeScreen::name)
    implement(ScreenPropertyKeys.size, this@FakeScreen::size)
    implement(ScreenPropertyKeys.position, this@FakeScreen::position)
    implement(ScreenPropertyKeys.refreshRate, this@FakeScreen::refreshRate)
    implement(ScreenPropertyKeys.devicePixelRatio, this@FakeScreen::devicePixelRatio)
  }

  val commandExecutor: FleetUtilCommandExecutor<Screen> =
    FleetUtilCommandExecutor(FakeScreenCommandExecutor)

  /**
   * Gives back the current value together with a subscription handle, or null when the holder
   * returns null.
   */
  override fun <ValueType> subscribeToProperty(
    propertyKey: PropertyKey<ValueType, in Screen>,
    handleUpdatedValue: (ValueType) -> Unit,
  ): Pair<ValueType, PropertyHolder.Subscription>? =
    propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, in Screen>): ValueType? =
    propertyHolder.get(propertyKey)

  /**
   * The returned Result carries the holder's success or failure; this class adds no write handling
   * of its own.
   */
  override fun <ValueType : Any> set(
    propertyKey: PropertyHolder.WritablePropertyKey<ValueType, in Screen>,
    value: ValueType,
  ): Result<Unit> =
    propertyHolder.set(propertyKey, value)

  override fun <ParameterType, ReturnType> execute(
    command: CommandExecutor.Command<ParameterType, ReturnType, in Screen>,
    argument: ParameterType,
  ): Result<ReturnType> =
    commandExecutor.execute(command, argument)
}
