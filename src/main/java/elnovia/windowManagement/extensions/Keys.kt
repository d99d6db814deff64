/*
 * Names every property and command of the api as typed key objects, grouped by owner. A key
 * carries no value or behaviour: an implementation registers a getter, setter or function under
 * the key object and looks it up again on each get, set or execute. Key and CommandKey keep the
 * default identity equality, so a second key made from the same name matches nothing; only the
 * instances held in these objects find their registrations. The name only serves toString, which
 * appears in failure messages.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.Callback
import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.ClipboardContent
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.ClipboardFormat
import elnovia.windowManagement.api.CommandExecutor.Command
import elnovia.windowManagement.api.Cursor
import elnovia.windowManagement.api.DockMenu
import elnovia.windowManagement.api.DockMenuItem
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.FileManager
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder.WritablePropertyKey
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.PropertyPresence
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.SystemSelection
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.api.Theme
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import java.io.File
import java.nio.file.Path
import kotlinx.coroutines.Deferred
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.paragraph.FontCollection
import org.jetbrains.skiko.GraphicsApi
import org.jetbrains.skiko.SkikoProperties

/**
 * key always builds this writable type; a field declared as plain PropertyKey hides the
 * writability, so set won't accept it at compile time.
 */
private class Key<V, O>(private val name: String) : WritablePropertyKey<V, O> {
  override fun toString() = name
}

private class CommandKey<P, R, O>(private val name: String) : Command<P, R, O> {
  override fun toString() = name
}

/**
 * The type parameters come from the declared type of the field being initialised. Nothing checks
 * the name, so two fields may share one, like name for WindowManager and Screen, and still be
 * distinct keys.
 */
private fun <V, O> key(name: String): WritablePropertyKey<V, O> = Key(name)

private fun <P, R, O> command(name: String): Command<P, R, O> = CommandKey(name)

object WindowManagerPropertyKeys {
  // PropertyPresence lets an implemented property report no value as Absent, apart from get's null
  // for an unimplemented one. It also lets set, whose value must be non-null, clear it.
  val Name: PropertyKey<PropertyPresence<String>, WindowManager> = key("name")
  val screens: PropertyKey<Iterable<Screen>, WindowManager> = key("screens")
  val windows: PropertyKey<Iterable<Window>, WindowManager> = key("windows")
  val menu: WritablePropertyKey<PropertyPresence<ApplicationMenu>, WindowManager> = key("menu")
  val dockIconPath: WritablePropertyKey<PropertyPresence<String>, WindowManager> = key("dockIconPath")
  val dockBadge: WritablePropertyKey<PropertyPresence<String>, WindowManager> = key("dockBadge")
  val dockProgress: WritablePropertyKey<PropertyPresence<Double>, WindowManager> = key("dockProgress")
  val clipboard: PropertyKey<Clipboard, WindowManager> = key("clipboard")
  val multiClickInterval: PropertyKey<Int, WindowManager> = key("multiClickInterval")
  val useKeyCodesFromModifierLayers: WritablePropertyKey<Boolean, WindowManager> = key("useKeyCodesFromModifierLayers")
  val shouldBeepForUnhandledEvent: WritablePropertyKey<(Event<out WindowEvent>) -> Boolean, WindowManager> =
    key("shouldBeepForUnhandledEvent")
  val fontCollection: PropertyKey<FontCollection, WindowManager> = key("fontCollection")
  val availableFontFamilies: PropertyKey<Set<String>, WindowManager> = key("availableFontFamilies")
  val registeredAssetFontPaths: PropertyKey<Set<String>, WindowManager> = key("registeredAssetFontPaths")

  // The same keys under capitalised names.
  @JvmField val Screens = screens
  // Annotated with JvmField so Java sees them as fields; being the same instances, a registration
  // under windows also answers a lookup by Windows.
  @JvmField val Windows = windows
  @JvmField val Menu = menu
  @JvmField val DockIconPath = dockIconPath
  @JvmField val DockBadge = dockBadge
  @JvmField val DockProgress = dockProgress
  @JvmField val Clipboard = clipboard
  @JvmField val MultiClickInterval = multiClickInterval
  @JvmField val UseKeyCodesFromModifierLayers = useKeyCodesFromModifierLayers
  @JvmField val ShouldBeepForUnhandledEvent = shouldBeepForUnhandledEvent
  @JvmField val FontCollection = fontCollection
  @JvmField val AvailableFontFamilies = availableFontFamilies
  @JvmField val RegisteredAssetFontPaths = registeredAssetFontPaths
}

/**
 * Commands with nothing to pass take Unit, as the example passes Unit to stopApplication; the
 * third type parameter bounds which owner may run them.
 */
object WindowManagerCommands {
  val createWindow: Command<BoundedOpenPropertyMap<Window, Any>, Window, WindowManager> = command("createWindow")
  val getWindowById: Command<Long, Window?, WindowManager> = command("getWindowById")
  /**
   * The argument is the handler every event is given, answering Handled or Unhandled.
   */
  val runEventLoop: Command<(Event<*>) -> EventHandlerResult, Unit, WindowManager> = command("runEventLoop")
  /**
   * Returns a Deferred rather than the result, so the caller can await the handler's answer for
   * the event.
   */
  val dispatchEvent: Command<Event<*>, Deferred<EventHandlerResult>, WindowManager> = command("dispatchEvent")
  val invokeLater: Command<() -> Unit, Unit, WindowManager> = command("invokeLater")
  val invokeLaterAssert: Command<() -> Unit, Unit, WindowManager> = command("invokeLaterAssert")
  val isDispatchThread: Command<Unit, Boolean, WindowManager> = command("isDispatchThread")
  val isOsThemeSyncSupported: Command<Unit, Boolean, WindowManager> = command("isOsThemeSyncSupported")
  val getSystemTheme: Command<Unit, Theme, WindowManager> = command("getSystemTheme")
  val stopApplication: Command<Unit, Unit, WindowManager> = command("stopApplication")
  val beep: Command<Unit, Unit, WindowManager> = command("beep")
  val registerMenuHandler: Command<() -> Unit, Callback, WindowManager> = command("registerMenuHandler")
  val setAboutHandler: Command<(() -> Unit)?, Unit, WindowManager> = command("setAboutHandler")
  val setPreferencesHandler: Command<(() -> Unit)?, Unit, WindowManager> = command("setPreferencesHandler")
  val showNotification: Command<Pair<String, String>, Unit, WindowManager> = command("showNotification")
  val openUrl: Command<String, Unit, WindowManager> = command("openUrl")
  val showEmojiPopup: Command<Unit, Unit, WindowManager> = command("showEmojiPopup")
  val getCurrentActiveBorderColor: Command<Boolean, Color4f, WindowManager> = command("getCurrentActiveBorderColor")
  val registerAssetFont: Command<String, Unit, WindowManager> = command("registerAssetFont")
  val getSystemSelection: Command<Unit, SystemSelection?, WindowManager> = command("getSystemSelection")
  val putQuitHandler: Command<Pair<String, (() -> Boolean)?>, Unit, WindowManager> = command("putQuitHandler")
  val canQuitSafe: Command<Unit, Boolean, WindowManager> = command("canQuitSafe")
  val updateDockMenu: Command<DockMenu, List<DockMenuItem<*>>, WindowManager> = command("updateDockMenu")
}

object WindowPropertyKeys {
  /**
   * Read-only like focused and focusTimestamp below: declared as PropertyKey, so set rejects it at
   * compile time.
   */
  val preferredRenderingApi: PropertyKey<GraphicsApi, Window> = key("preferredRenderingApi")
  val title: WritablePropertyKey<String, Window> = key("title")
  val size: WritablePropertyKey<Size, Window> = key("size")
  val maximized: WritablePropertyKey<Boolean, Window> = key("maximized")
  val alwaysOnTop: WritablePropertyKey<Boolean, Window> = key("alwaysOnTop")
  val decorated: WritablePropertyKey<Boolean, Window> = key("decorated")
  val cursor: WritablePropertyKey<Cursor, Window> = key("cursor")
  val cursorVisible: WritablePropertyKey<Boolean, Window> = key("cursorVisible")
  val theme: WritablePropertyKey<Theme, Window> = key("theme")
  val ownerId: WritablePropertyKey<PropertyPresence<String>, Window> = key("ownerId")
  val fullScreen: WritablePropertyKey<Boolean, Window> = key("fullScreen")
  val customTitleBarHeight: WritablePropertyKey<PropertyPresence<Float>, Window> = key("customTitleBarHeight")
  /** The custom title bar's (left, right) insets. */
  val customTitleBarInsets: PropertyKey<PropertyPresence<Pair<Float, Float>>, Window> = key("customTitleBarInsets")
  /**
   * Pairs a value of any type with the TextInputOperations of the field being typed into; Absent
   * is how set passes no field.
   */
  val activeTextInput: WritablePropertyKey<PropertyPresence<Pair<Any, TextInputOperations>>, Window> = key("activeTextInput")
  val focused: PropertyKey<Boolean, Window> = key("focused")
  val focusTimestamp: PropertyKey<Long, Window> = key("focusTimestamp")
}

object WindowCommands {
  /**
   * Window.destroy calls this and throws on failure.
   */
  val destroy: Command<Unit, Unit, Window> = command("destroy")
}

/**
 * All screen keys are read-only.
 */
object ScreenPropertyKeys {
  val name: PropertyKey<String, Screen> = key("name")
  val size: PropertyKey<Size, Screen> = key("size")
  val position: PropertyKey<Point, Screen> = key("position")
  val refreshRate: PropertyKey<Int, Screen> = key("refreshRate")
  val devicePixelRatio: PropertyKey<Double, Screen> = key("devicePixelRatio")
}

object ClipboardCommands {
  /**
   * Takes several entries at once, each pairing a format with a value of that format's type, so
   * one call can offer one content in several formats.
   */
  val setContent: Command<Array<out ClipboardEntry<*>>, Unit, Clipboard> = command("setContent")
  /**
   * The content is nullable; the fake clipboard returns null when nothing is stored.
   */
  val getContent: Command<Unit, ClipboardContent?, Clipboard> = command("getContent")
  /**
   * Gives a format for raw bytes named by the string argument.
   */
  val getCustomFormat: Command<String, ClipboardFormat<ByteArray>, Clipboard> = command("getCustomFormat")
}

object ClipboardPropertyKeys {
  /**
   * Formats are read from the clipboard because each implementation supplies its own format
   * objects; an entry is found only under this object or one equal to it.
   */
  val textFormat: PropertyKey<ClipboardFormat<String>, Clipboard> = key("textFormat")
  val htmlFormat: PropertyKey<ClipboardFormat<String>, Clipboard> = key("htmlFormat")
  val filesFormat: PropertyKey<ClipboardFormat<List<File>>, Clipboard> = key("filesFormat")
}

object SystemSelectionCommands {
  val getSelection: Command<Unit, String, SystemSelection> = command("getSelection")
  val setSelection: Command<String, Unit, SystemSelection> = command("setSelection")
}

/**
 * revealFile and openFile are commands, so they go to execute, not get.
 */
object FileManagerPropertyKeys {
  val displayName: PropertyKey<String, FileManager> = key("displayName")
  /** Shows the file selected in its folder. */
  val revealFile: Command<Path, Unit, FileManager> = command("revealFile")
  /** Opens the file, or browses the directory. */
  val openFile: Command<Path, Unit, FileManager> = command("openFile")
}

object Themes {
  /**
   * Theme is a data class, so a Theme("dark") made elsewhere equals Themes.dark.
   */
  val dark = Theme("dark")
  val light = Theme("light")
}

object RenderApis {
  /**
   * A getter, not a stored value: each read returns SkikoProperties.renderApi as it is at that
   * moment.
   */
  val default: GraphicsApi get() = SkikoProperties.renderApi
}
