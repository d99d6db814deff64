/*
 * Holds the process-wide state of the AWT and Skia window manager: windows by id and by frame, the
 * prepared next window, the running loop's event handler, menu and quit callbacks, dock values and
 * font state. Provider objects wired in here read most of it. Events from every window pass
 * through emitEvent, which asks the loop's handler first and then updates the shared keyboard
 * state. The property holder, command executor, theme detector and font objects are built lazily
 * by factory objects on first use.
 */
package elnovia.windowManagement.impl.skiko

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.awt.EventQueue
import java.awt.Taskbar
import java.awt.Toolkit
import java.awt.dnd.DropTarget
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.swing.JFrame
import kotlin.jvm.internal.Ref
import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.SystemSelection
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.RenderApis
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.getOrNull
import elnovia.windowManagement.impl.skiko.keyboard.KeyEventProcessingState
import elnovia.windowManagement.impl.skiko.themes.OsThemeDetector
import org.jetbrains.skia.paragraph.FontCollection
import org.jetbrains.skia.paragraph.TypefaceFontProvider
import org.jetbrains.skiko.SkiaLayerAnalytics

/**
 * The window manager over AWT windows with Skia layers; its event loop blocks the calling thread
 * while AWT's event-dispatch thread runs the UI work.
 */
object AwtSkikoWindowManager : WindowManager {
  internal val logger: KLogger = KLoggers.logger(AwtSkikoWindowManager::class)

  /**
   * Built by the factory object on first access, not when the manager object is initialised.
   */
  internal val propertyHolder: FleetUtilPropertyHolder<WindowManager> by lazy(AwtSkikoWindowManagerPropertyHolder)
  private val commandExecutor: FleetUtilCommandExecutor<WindowManager> by lazy(AwtSkikoWindowManagerCommandExecutor)

  /**
   * nextWindowId is taken with getAndIncrement, so the first window gets id 0.
   */
  internal val nextWindowId = AtomicLong(0)
  internal val nextCookie = AtomicLong(0)

  /**
   * Tasks scheduled through invokeLater that have not finished yet.
   */
  internal val scheduledOnUIThread = AtomicLong(0)

  /**
   * A concurrent map, so it can be read off the dispatch thread, unlike windowsByJFrame below.
   */
  internal val windowsById = ConcurrentHashMap<Long, AwtSkikoWindow>()

  /**
   * Used on the event-dispatch thread only.
   */
  internal val windowsByJFrame: MutableMap<JFrame, AwtSkikoWindow> = HashMap()

  /**
   * Holds at most one window made ahead of time; onEventLoopStarted replaces it with a new one.
   */
  internal val preparedWindowReference = AtomicReference<AwtSkikoWindow?>(null)
  /**
   * Read on every emitted event; null means no handler is installed.
   */
  internal val eventHandlerReference = AtomicReference<((Event<*>) -> EventHandlerResult)?>(null)

  @Volatile
  internal var completeOnStopApplication: CompletableFuture<Unit> = CompletableFuture()

  @Volatile
  internal var eventDispatchThread: Thread? = null

  internal val fusApi: SkiaLayerAnalytics = SkiaLayerAnalytics.Empty

  internal val osThemeDetector: OsThemeDetector by lazy(OsThemeDetectorFactory)
  internal val dockMenuManager: DockMenuManager by lazy(DockMenuManagerFactory)
  internal val assetFontManager: TypefaceFontProvider by lazy(AssetFontManagerProvider)
  internal val fontCollection: FontCollection by lazy(FontCollectionFactory)

  /**
   * Each call asks the provider objects again, so results include fonts registered since the last
   * call.
   */
  internal object fontLoader {
    fun getRegisteredAssetFontPaths(): Set<String> = RegisteredAssetFontPathsProvider()
    fun getAvailableFontFamilies(): Set<String> = AvailableFontFamiliesProvider()
  }

  @Volatile
  internal var registeredAssetFontPaths: Set<String> = emptySet()

  @Volatile
  internal var menu: ApplicationMenu? = null
  internal val menuCallbacks = ConcurrentHashMap<Long, () -> Unit>()
  internal val quitHandlers = ConcurrentHashMap<String, () -> Boolean>()

  @Volatile internal var dockBadge: String? = null
  @Volatile internal var dockProgress: Double? = null
  @Volatile internal var dockIconPath: String? = null
    private set

  @Volatile internal var useKeyCodesFromModifierLayers = false
  @Volatile internal var shouldBeepForUnhandledEvent: (Event<out WindowEvent>) -> Boolean = { false }

  /**
   * Null where the toolkit has no system selection.
   */
  internal val systemSelection: SystemSelection? by lazy { Toolkit.getDefaultToolkit().systemSelection?.let(::AwtSystemSelection) }

  internal val nameGetter: () -> PropertyPresence<String> = WindowManagerNameProvider
  internal val screensGetter: () -> Iterable<Screen> = ScreensProvider
  internal val windowsGetter: () -> Iterable<Window> = WindowsProvider
  internal val menuGetter: () -> PropertyPresence<ApplicationMenu> = MenuProvider
  internal val dockBadgeGetter: () -> PropertyPresence<String> = DockBadgeProvider
  internal val dockBadgeSetter: (PropertyPresence<String>) -> Unit = DockBadgeSetter
  internal val dockProgressGetter: () -> PropertyPresence<Double> = DockProgressProvider
  internal val dockProgressSetter: (PropertyPresence<Double>) -> Unit = DockProgressSetter

  /**
   * Shared by the focus and keyboard handlers.
   */
  private val keyState = Ref.ObjectRef<KeyEventProcessingState>().apply { element = KeyEventProcessingState(ModifiersState.NONE) }

  /**
   * Lazy, so the theme listener is registered only once however often setupEventListeners runs;
   * each OS theme change is handed to the dispatch thread.
   */
  private val eventListeners = lazy {
    osThemeDetector.registerListener { isDark -> EventQueue.invokeLater(ThemeChangeRunnable(isDark)) }
  }

  /**
   * Must run on the event-dispatch thread.
   */
  internal fun updateEdt() {
    eventDispatchThread = Thread.currentThread()
  }

  internal fun invokeOnEdt(f: () -> Unit) {
    // updateEdt runs first inside the task, so eventDispatchThread is current before f can read
    // it.
    EventQueue.invokeLater {
      updateEdt()
      f()
    }
  }

  /**
   * Hands the event to the running loop's handler (Unhandled when no loop runs), then keeps the
   * keyboard state and beeps for an unhandled window event that shouldBeepForUnhandledEvent
   * accepts.
   */
  @Suppress("UNCHECKED_CAST")
  internal fun emitEvent(event: Event<*>): EventHandlerResult {
    // The handler runs before the keyboard and focus bookkeeping, so that bookkeeping can use its
    // result.
    val result = eventHandlerReference.get()?.invoke(event) ?: EventHandlerResult.Unhandled
    // New handler objects are built for each event around the shared keyState; the keyboard
    // handler also gets the result.
    when (event.data) {
      is WindowEvent.FocusChanged -> AwtSkikoWindowManagerFocusHandler(keyState)(event as Event<WindowEvent.FocusChanged>)
      is WindowEvent.KeyboardInput ->
        AwtSkikoWindowManagerKeyboardInputHandler(keyState, result)(event as Event<WindowEvent.KeyboardInput>)
    }
    // Events that are not window events never beep, even when they are unhandled.
    if (result == EventHandlerResult.Unhandled && event.data is WindowEvent &&
        shouldBeepForUnhandledEvent(event as Event<out WindowEvent>)) {
      BeepHandler(Unit)
    }
    return result
  }

  /**
   * The global listeners, registered once.
   */
  internal fun setupEventListeners() {
    eventListeners.value
  }

  /**
   * Prepares a window for the next createWindow call.
   */
  internal fun onEventLoopStarted() {
    // Takes the next id, wires in emitEvent and the default render API, and passes no
    // accessibility factory.
    preparedWindowReference.set(AwtSkikoWindow(nextWindowId.getAndIncrement(), ::emitEvent, RenderApis.default, fusApi, null))
  }

  internal fun setupDndHandler(windowId: Long, frame: JFrame) {
    // The DropTarget attaches itself to the frame when constructed, so nothing here needs to hold
    // it.
    DropTarget(frame, AwtSkikoWindowManagerDndHandler(windowId))
  }

  /**
   * Stored even where the system has no taskbar icon to set.
   */
  internal fun setDockIconPath(value: PropertyPresence<String>) {
    // An absent value clears the taskbar image as well as the stored path.
    val path = value.getOrNull()
    try {
      // Taskbar.getTaskbar throws UnsupportedOperationException where no taskbar exists, and
      // setting the image can throw it too; either way the exception is only logged.
      Taskbar.getTaskbar().iconImage = path?.let { Toolkit.getDefaultToolkit().getImage(it) }
    } catch (t: UnsupportedOperationException) {
      logger.info(t)
    }
    dockIconPath = path
  }

  /**
   * Every WindowManager call below forwards to the lazy holder or executor, which is created on
   * first use.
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
