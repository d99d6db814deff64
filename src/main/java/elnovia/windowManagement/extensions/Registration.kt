/*
 * Turns registration blocks into PropertyHolder and CommandExecutor objects. A block calls
 * implement to put a getter and optional setter, or a command function, into a map under the key
 * object. The holder and executor keep only that map's values and find each call's implementation
 * by key. The holder also remembers, per subscribed key, the last value its subscribers were
 * given, and invalidate notifies them only when a fresh read differs from it.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.PropertyPresence

typealias CommandImplementation<ParameterType, ReturnType> = (ParameterType) -> ReturnType

/**
 * A null setter makes set fail with UnsupportedOperationException.
 */
class PropertyImplementation<ValueType>(val getter: () -> ValueType, val setter: ((ValueType) -> Unit)?)

/**
 * Overloads follow the key: a WritablePropertyKey with a setter argument gets a setter, anything
 * else gets none. Registering a key again replaces the earlier entry.
 */
fun <T, V> MutableBoundedOpenPropertyMap<T, PropertyImplementation<*>>.implement(key: PropertyKey<V, in T>, getter: () -> V) =
  put(key, PropertyImplementation(getter, null))

fun <T, V> MutableBoundedOpenPropertyMap<T, PropertyImplementation<*>>.implement(
  key: PropertyHolder.WritablePropertyKey<V, in T>,
  getter: () -> V,
  setter: (V) -> Unit,
) = put(key, PropertyImplementation(getter, setter))

fun <T, P, R> MutableBoundedOpenPropertyMap<T, CommandImplementation<*, *>>.implement(
  command: CommandExecutor.Command<P, R, in T>,
  implementation: (P) -> R,
) = put(command, implementation)

/**
 * Properties registered once; subscribers hear a property's new value when it is invalidated (or
 * set) and reads differently from the value they last heard.
 */
class FleetUtilPropertyHolder<T>(registration: MutableBoundedOpenPropertyMap<T, Nothing>.() -> Unit) : PropertyHolder<T> {
  /**
   * The registration block runs once, here. Its map's value bound Nothing makes it a subtype of
   * every bound, so both the property and the command overloads of implement are accepted.
   */
  private val implementations = MutableBoundedOpenPropertyMap<T, Nothing>().apply(registration).values
  private val subscribers = HashMap<Any, MutableList<Subscriber>>()
  private val lastValues = HashMap<Any, Any?>()

  private class Subscriber(val handleUpdatedValue: (Any?) -> Unit) : PropertyHolder.Subscription

  @Suppress("UNCHECKED_CAST")
  private fun <V> implementation(key: PropertyKey<V, *>) = implementations[key] as PropertyImplementation<V>?

  // Live collections are compared by their elements.
  private fun snapshot(value: Any?) = (value as? Iterable<*>)?.toList() ?: value

  @Suppress("UNCHECKED_CAST")
  override fun <ValueType> subscribeToProperty(
    propertyKey: PropertyKey<ValueType, in T>,
    handleUpdatedValue: (ValueType) -> Unit,
  ): Pair<ValueType, PropertyHolder.Subscription>? {
    val value = (implementation(propertyKey) ?: return null).getter()
    val subscriber = Subscriber { handleUpdatedValue(it as ValueType) }
    synchronized(this) {
      // Subscribing resets the remembered value for the key to what this subscriber was just
      // given.
      lastValues[propertyKey] = snapshot(value)
      subscribers.getOrPut(propertyKey) { ArrayList() } += subscriber
    }
    return value to subscriber
  }

  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, in T>): ValueType? =
    implementation(propertyKey)?.getter?.invoke()

  override fun <ValueType : Any> set(
    propertyKey: PropertyHolder.WritablePropertyKey<ValueType, in T>,
    value: ValueType,
  ): Result<Unit> = runCatching {
    // invalidate runs only after the setter returns; if the getter then throws, set reports
    // failure although the value was already set.
    val setter = implementation(propertyKey)?.setter ?: throw UnsupportedOperationException("$propertyKey has no setter")
    setter(value)
    invalidate(propertyKey)
  }

  /**
   * Reads the property again and hands its value to the subscribers if it changed.
   */
  fun invalidate(propertyKey: PropertyKey<*, in T>) {
    val value = (implementation(propertyKey) ?: return).getter()
    val snapshot = snapshot(value)
    val toNotify = synchronized(this) {
      // Without subscribers nothing is recorded, so the first subscribe sets the baseline.
      val current = subscribers[propertyKey] ?: return
      // Example: lastValues holds the list [w1] and a live windows collection now holds w1 and w2.
      // Its snapshot [w1, w2] differs, so it is stored and sent. A later read giving [w1, w2]
      // again returns here.
      if (lastValues[propertyKey] == snapshot) return
      lastValues[propertyKey] = snapshot
      // Handlers are copied and run after the lock is released, and they receive the live value,
      // not the snapshot.
      current.toList()
    }
    toNotify.forEach { it.handleUpdatedValue(value) }
  }

  companion object {
    operator fun <T> invoke(registration: (MutableBoundedOpenPropertyMap<T, Nothing>) -> Unit): FleetUtilPropertyHolder<T> =
      FleetUtilPropertyHolder<T> { registration(this) }
  }
}

class FleetUtilCommandExecutor<T>(registration: MutableBoundedOpenPropertyMap<T, Nothing>.() -> Unit) : CommandExecutor<T> {
  private val implementations = MutableBoundedOpenPropertyMap<T, Nothing>().apply(registration).values

  @Suppress("UNCHECKED_CAST")
  override fun <ParameterType, ReturnType> execute(
    command: CommandExecutor.Command<ParameterType, ReturnType, in T>,
    argument: ParameterType,
  ): Result<ReturnType> = runCatching {
    val implementation = implementations[command] as CommandImplementation<ParameterType, ReturnType>?
      ?: throw UnsupportedOperationException("$command is not implemented")
    implementation(argument)
  }
}

fun <T : Any> PropertyPresence.Companion.ofNullable(value: T?): PropertyPresence<T> =
  if (value == null) PropertyPresence.Absent else PropertyPresence.Present(value)

fun <T> PropertyPresence<T>.getOrNull(): T? = (this as? PropertyPresence.Present)?.value
