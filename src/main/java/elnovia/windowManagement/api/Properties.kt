package elnovia.windowManagement.api

/**
 * A typed property name; the owner is the kind of object that holds the property.
 */
interface PropertyKey<ValueType, in Owner>

interface PropertyHolder<Owner> {
  interface WritablePropertyKey<ValueType, in Owner> : PropertyKey<ValueType, Owner>

  interface Subscription

  /**
   * The current value and a subscription whose handler hears each later change; null when the
   * property is not implemented.
   */
  fun <ValueType> subscribeToProperty(
    propertyKey: PropertyKey<ValueType, in Owner>,
    handleUpdatedValue: (ValueType) -> Unit,
  ): Pair<ValueType, Subscription>?

  /**
   * Null when the property is not implemented.
   */
  fun <ValueType> get(propertyKey: PropertyKey<ValueType, in Owner>): ValueType?

  /**
   * Fails when the property has no setter, or the setter throws.
   */
  fun <ValueType : Any> set(propertyKey: WritablePropertyKey<ValueType, in Owner>, value: ValueType): Result<Unit>
}

interface CommandExecutor<Owner> {
  interface Command<ParameterType, ReturnType, in Owner>

  /**
   * Fails when the command is not implemented, or its implementation throws.
   */
  fun <ParameterType, ReturnType> execute(
    command: Command<ParameterType, ReturnType, in Owner>,
    argument: ParameterType,
  ): Result<ReturnType>
}

/**
 * Values stored under keys of owners of type Bound.
 */
interface BoundedOpenPropertyMap<Bound, out ValueBound> {
  fun <ValueType> get(key: PropertyKey<ValueType, in Bound>): ValueType?
}

/**
 * A map that is filled by [put], e.g. the properties of a window to create, or a registration of
 * property and command implementations.
 */
class MutableBoundedOpenPropertyMap<Bound, out ValueBound> : BoundedOpenPropertyMap<Bound, ValueBound> {
  internal val values: MutableMap<Any, Any?> = LinkedHashMap()

  fun put(key: Any, value: Any?) {
    values[key] = value
  }

  @Suppress("UNCHECKED_CAST")
  override fun <ValueType> get(key: PropertyKey<ValueType, in Bound>): ValueType? = values[key] as ValueType?
}

sealed class PropertyPresence<out T> {
  data class Present<out T>(val value: T) : PropertyPresence<T>()

  data object Absent : PropertyPresence<Nothing>()

  companion object
}
