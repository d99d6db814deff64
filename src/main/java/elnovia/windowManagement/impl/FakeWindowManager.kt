/*
 * Keeps the process-wide state of a headless window manager in one singleton and forwards its
 * property and command API to helpers. Property calls go to a FleetUtilPropertyHolder whose bound
 * getter and setter objects, such as DockBadgeGetter and DockBadgeSetter, read and write the
 * volatile fields here. Shared mutable fields are @Volatile or held in atomic and concurrent
 * types, so other threads see the latest reference without locks.
 */
package elnovia.windowManagement.impl

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.UserEvent
import elnovia.windowManagement.extensions.WindowEvent
import org.jetbrains.skia.paragraph.FontCollection
import org.jetbrains.skia.paragraph.TypefaceFontProvider

/**
 * Lazy, so the logger is only built on first use.
 */
internal val logger: KLogger by lazy { KLoggers.logger {} }

/**
 * The fallback window manager: headless, its event loop runs on the caller's thread.
 */
object FakeWindowManager : WindowManager {
  /**
   * Null until the first event loop starts.
   */
  @Volatile
  internal var events: Channel<Pair<Event<UserEvent>, CompletableDeferred<EventHandlerResult>?>>? = null

  /**
   * Takes any Event, while the events channel is typed to user events paired with an optional
   * deferred result.
   */
  @Volatile
  internal var eventHandler: ((Event<*>) -> EventHandlerResult)? = null

  /**
   * Starts at zero; atomic increments never hand two callers the same value.
   */
  internal val nextWindowId = AtomicLong(0)
  internal val windowById: MutableMap<Long, Window> = ConcurrentHashMap()
  /**
   * Recomputed on each access as the map's live values view, so iteration reflects later changes
   * without copying.
   */
  internal val windows: Iterable<Window> get() = windowById.values

  @Volatile
  var screens: Iterable<Screen> = listOf(FakeScreen())

  @Volatile internal var menu: ApplicationMenu? = null
  @Volatile internal var dockIconPath: String? = null
  @Volatile internal var dockBadge: String? = null
  @Volatile internal var dockProgress: Double? = null
  @Volatile internal var useKeyCodesFromModifierLayers = false
  @Volatile internal var shouldBeepForUnhandledEvent: (Event<out WindowEvent>) -> Boolean = { false }

  internal val assetFontManager: TypefaceFontProvider = AssetFontProviderFactory()
  internal val fontCollection: FontCollection = FakeWindowManagerFontCollectionProvider()

  @Volatile
  internal var registeredAssetFontPaths: Set<String> = emptySet()

  /**
   * Built from FakeWindowManagerPropertyImplementations, which binds each property key to the
   * getter and setter objects used here.
   */
  internal val propertyHolder: FleetUtilPropertyHolder<WindowManager> = FakeWindowManagerPropertyHolderFactory()
  private val commandExecutor: FleetUtilCommandExecutor<WindowManager> = FakeWindowManagerCommandExecutorProvider()

  /**
   * The four overrides only delegate; nulls and failed Results come straight from the holder or
   * executor unchanged.
   */
  override fun <ValueType> subscribeToProperty(
    propertyKey: PropertyKey<ValueType, in WindowManager>,
    handleUpdatedValue: (ValueType) -> Unit,
  ): Pair<ValueType, PropertyHolder.Subscription>? =
    propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, in WindowManager>): ValueType? =
    propertyHolder.get(propertyKey)

  override fun <ValueType : Any> set(
    propertyKey: PropertyHolder.WritablePropertyKey<ValueType, in WindowManager>,
    value: ValueType,
  ): Result<Unit> =
    propertyHolder.set(propertyKey, value)

  override fun <ParameterType, ReturnType> execute(
    command: CommandExecutor.Command<ParameterType, ReturnType, in WindowManager>,
    argument: ParameterType,
  ): Result<ReturnType> =
    commandExecutor.execute(command, argument)
}
