/*
 * Wraps a JFrame holding an AwtSkikoLayer as a Window. Its properties and its one destroy command
 * are tables of getter and setter objects that act on this window's fields. Focus changes are
 * stamped with the time and sent as FocusChanged events, and the layer's pressed, released and
 * typed keys are sent as KeyboardInput events, all through the emitEvent passed in.
 * applyProperties sets the starting state and shows the frame; close, called from any thread,
 * disposes the layer and frame once and then runs onDestroy. updateCustomTitleBar only records a
 * height and warns once across all windows.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Component
import java.awt.EventQueue
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent as AWTWindowEvent
import javax.accessibility.Accessible
import javax.swing.JFrame
import javax.swing.WindowConstants
import kotlin.jvm.internal.Ref
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Cursor
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.api.Theme
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.Themes
import elnovia.windowManagement.extensions.WindowCommands
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.implement
import org.jetbrains.skiko.GraphicsApi
import org.jetbrains.skiko.SkiaLayerAnalytics

/**
 * One flag for all windows, so the custom title bar warning is logged once.
 */
private val customDecorationWarningLogged = Ref.BooleanRef()

/**
 * A frame holding a Skia layer. Its focus changes and the layer's key events reach emitEvent;
 * closing the frame destroys the window.
 */
class AwtSkikoWindow(
  internal val windowId: Long,
  internal val emitEvent: (Event<*>) -> EventHandlerResult,
  internal val preferredRenderingApi: GraphicsApi,
  fusApi: SkiaLayerAnalytics,
  externalAccessibleFactory: ((Component) -> Accessible)?,
) : Window {
  val jFrame: JFrame = JFrame()
  val layer = AwtSkikoLayer(externalAccessibleFactory, preferredRenderingApi, fusApi)

  // Volatile because close can be reached from other threads; it keeps the layer and frame from
  // being disposed twice.
  @Volatile internal var isDestroyed = false
  internal var latestCursor = Cursor("default")
  internal var latestAWTCursor: java.awt.Cursor = java.awt.Cursor.getDefaultCursor()
  internal var decorated = true
  internal var theme: Theme = Themes.light
  internal var ownerId: PropertyPresence<String> = PropertyPresence.Absent
  internal var customTitleBar: CustomTitleBar? = null
  // Set on each focus change, gained or lost, in milliseconds since the epoch.
  @Volatile internal var focusTimestamp = 0L
  internal var onDestroy: () -> Unit = {}
  internal var fullScreen: Boolean by FullScreenDelegate(this)

  // Each key is bound to getter and setter objects that hold this window; customTitleBarInsets,
  // focused and focusTimestamp get only a getter. The warning flag given to the title bar setter
  // is shared with every window.
  private val propertyHolder = FleetUtilPropertyHolder<Window> {
    val window = this@AwtSkikoWindow
    implement(WindowPropertyKeys.title, { jFrame.title }, { jFrame.title = it })
    implement(WindowPropertyKeys.size, SizeGetter(window), SizeSetter(window))
    implement(WindowPropertyKeys.maximized, IsMaximizedGetter(window), MaximizedSetter(window))
    implement(WindowPropertyKeys.alwaysOnTop, IsAlwaysOnTopGetter(window), AlwaysOnTopSetter(window))
    implement(WindowPropertyKeys.decorated, DecoratedGetter(window), DecoratedSetter(window))
    implement(WindowPropertyKeys.cursor, CursorGetter(window), CursorSetter(window))
    implement(WindowPropertyKeys.cursorVisible, IsCursorVisibleGetter(window), CursorVisibleSetter(window))
    implement(WindowPropertyKeys.theme, ThemeGetter(window), ThemeSetter(window))
    implement(WindowPropertyKeys.ownerId, OwnerIdGetter(window), OwnerIdSetter(window))
    implement(WindowPropertyKeys.fullScreen, { fullScreen }, { fullScreen = it })
    implement(WindowPropertyKeys.customTitleBarHeight, CustomTitleBarHeightGetter(window),
              CustomTitleBarHeightSetter(customDecorationWarningLogged, window))
    implement(WindowPropertyKeys.customTitleBarInsets, CustomTitleBarInsetsGetter(window))
    implement(WindowPropertyKeys.activeTextInput, ActiveTextInputGetter(window), ActiveTextInputSetter(window))
    implement(WindowPropertyKeys.focused, IsFocusedGetter(window))
    implement(WindowPropertyKeys.focusTimestamp, FocusTimestampGetter(window))
  }

  private val commandExecutor = FleetUtilCommandExecutor<Window> {
    // destroy takes the same close path as the frame's close button.
    implement(WindowCommands.destroy) { close() }
  }

  init {
    // The frame never closes itself; windowClosing calls close, so the layer is disposed and
    // onDestroy runs as well.
    jFrame.defaultCloseOperation = WindowConstants.DO_NOTHING_ON_CLOSE
    jFrame.contentPane.add(layer)
    // One adapter serves as both the window listener and the focus listener, so it is added twice
    // below.
    val frameListener = object : WindowAdapter() {
      override fun windowClosing(e: AWTWindowEvent) = close()
      override fun windowGainedFocus(e: AWTWindowEvent) = focusChanged(true)
      override fun windowLostFocus(e: AWTWindowEvent) = focusChanged(false)
    }
    jFrame.addWindowListener(frameListener)
    jFrame.addWindowFocusListener(frameListener)
    // Key events are taken from the layer, not the frame, so they arrive only while the layer has
    // keyboard focus.
    layer.addKeyListener(object : KeyAdapter() {
      override fun keyPressed(e: KeyEvent) = keyboardInput(e)
      override fun keyReleased(e: KeyEvent) = keyboardInput(e)
      override fun keyTyped(e: KeyEvent) = keyboardInput(e)
    })
  }

  private fun focusChanged(focused: Boolean) {
    // The time is stored before the event is sent, so a handler that reads focusTimestamp during
    // the event sees the new value.
    focusTimestamp = System.currentTimeMillis()
    emitEvent(Event(WindowEvent.FocusChanged(windowId, focused, focusTimestamp)))
  }

  private fun keyboardInput(e: KeyEvent) {
    // Passes the raw AWT id, key code, char, extended modifiers and event time without translating
    // them.
    emitEvent(Event(WindowEvent.KeyboardInput(windowId, e.id, e.keyCode, e.keyChar, ModifiersState(e.modifiersEx), e.`when`)))
  }

  /**
   * Sets each writable property the map holds, decorated first (a shown frame cannot change it),
   * then shows the frame.
   */
  @Suppress("UNCHECKED_CAST")
  internal fun applyProperties(properties: BoundedOpenPropertyMap<Window, Any>) {
    // Keys the map lacks are skipped. A failing setter throws through getOrThrow and leaves the
    // frame hidden. fullScreen comes last, after size and maximized are in place.
    listOf(
      WindowPropertyKeys.decorated, WindowPropertyKeys.title, WindowPropertyKeys.size, WindowPropertyKeys.maximized,
      WindowPropertyKeys.alwaysOnTop, WindowPropertyKeys.cursor, WindowPropertyKeys.cursorVisible,
      WindowPropertyKeys.theme, WindowPropertyKeys.ownerId, WindowPropertyKeys.customTitleBarHeight,
      WindowPropertyKeys.activeTextInput, WindowPropertyKeys.fullScreen,
    ).forEach { key ->
      key as PropertyHolder.WritablePropertyKey<Any, Window>
      properties.get(key)?.let { set(key, it).getOrThrow() }
    }
    jFrame.isVisible = true
  }

  internal fun invalidate(key: PropertyKey<*, Window>) = propertyHolder.invalidate(key)

  // The frame must not be displayable when this runs (for example, after dispose), because AWT
  // throws on changing the undecorated flag otherwise; visibility is applied last.
  internal fun restoreState(state: JFrameState) {
    jFrame.isUndecorated = state.isUndecorated
    jFrame.bounds = state.bounds
    jFrame.isVisible = state.isVisible
  }

  /**
   * Runs once, on the event-dispatch thread.
   */
  private fun close() {
    // Off the dispatch thread, the caller blocks until close has run there; because isDestroyed is
    // only tested and set on that thread, the two steps cannot race.
    if (!EventQueue.isDispatchThread()) return EventQueue.invokeAndWait(::close)
    if (isDestroyed) return
    isDestroyed = true
    // The layer is disposed before the frame that contains it, and onDestroy runs last, after both
    // are gone.
    layer.dispose()
    jFrame.dispose()
    onDestroy()
  }

  override fun <ValueType> subscribeToProperty(
    propertyKey: PropertyKey<ValueType, in Window>,
    handleUpdatedValue: (ValueType) -> Unit,
  ): Pair<ValueType, PropertyHolder.Subscription>? =
    propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, in Window>): ValueType? =
    propertyHolder.get(propertyKey)

  override fun <ValueType : Any> set(
    propertyKey: PropertyHolder.WritablePropertyKey<ValueType, in Window>,
    value: ValueType,
  ): Result<Unit> =
    propertyHolder.set(propertyKey, value)

  override fun <ParameterType, ReturnType> execute(
    command: CommandExecutor.Command<ParameterType, ReturnType, in Window>,
    argument: ParameterType,
  ): Result<ReturnType> =
    commandExecutor.execute(command, argument)
}

internal val AwtSkikoWindow.JFrame: JFrame get() = jFrame

internal data class CustomTitleBar(val height: Float, val leftInset: Float, val rightInset: Float)

/**
 * This runtime cannot customise the native title bar: the requested height is recorded (with no
 * insets) so the properties read back, and a warning is logged once.
 */
internal fun updateCustomTitleBar(warningLogged: Ref.BooleanRef, window: AwtSkikoWindow, height: Float?) {
  /**
   * The flag is plain and shared, so once any window asks for a height the warning stays silent
   * for the rest of the run; clearing with null never logs.
   */
  if (height != null && !warningLogged.element) {
    warningLogged.element = true
    AwtSkikoWindowManager.logger.warn { "The native title bar cannot be customised here; its height is only recorded" }
  }
  /**
   * A null height clears the record; both keys are invalidated either way, so subscribers are told
   * of the new state.
   */
  window.customTitleBar = height?.let { CustomTitleBar(it, 0f, 0f) }
  window.invalidate(WindowPropertyKeys.customTitleBarHeight)
  window.invalidate(WindowPropertyKeys.customTitleBarInsets)
}
