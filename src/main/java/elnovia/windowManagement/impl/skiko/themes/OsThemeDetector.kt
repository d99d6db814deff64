package elnovia.windowManagement.impl.skiko.themes

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.os.Os
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import elnovia.windowManagement.impl.skiko.programOutput
import org.jetbrains.skiko.Library
import org.jetbrains.skiko.SystemTheme
import org.jetbrains.skiko.currentSystemTheme

/** Tells whether the OS uses a dark theme; listeners hear each change, on a daemon thread. */
abstract class OsThemeDetector {
  private val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()
  @Volatile private var lastIsDark = false
  private val watcher = lazy {
    lastIsDark = isDark()
    thread(isDaemon = true, name = "OS theme watcher") { watchChanges() }
  }

  abstract fun isDark(): Boolean
  protected abstract val supported: Boolean

  /** Calls [checkChanged] whenever the theme may have changed; by default once a second. */
  protected open fun watchChanges() {
    while (true) {
      Thread.sleep(1000)
      checkChanged()
    }
  }

  protected fun checkChanged() {
    val isDark = isDark()
    if (isDark == lastIsDark) return
    lastIsDark = isDark
    listeners.forEach { listener ->
      try { listener(isDark) } catch (e: Throwable) { logger.error(e) { "OS theme listener failed" } }
    }
  }

  fun registerListener(listener: (Boolean) -> Unit) {
    listeners += listener
    if (supported) watcher.value
  }

  companion object {
    private val logger: KLogger = KLoggers.logger(OsThemeDetector::class)
    private val instance: OsThemeDetector by lazy { if (Os.isLinux()) GnomeThemeDetector else SkikoThemeDetector }

    fun isSupported(): Boolean = instance.supported
    fun getDetector(): OsThemeDetector = instance
  }
}

/** GNOME's settings read through the `gsettings` program, watched with `gsettings monitor`. */
private object GnomeThemeDetector : OsThemeDetector() {
  private const val SCHEMA = "org.gnome.desktop.interface"
  override val supported: Boolean by lazy { gsettings("list-keys", SCHEMA) != null }

  override fun isDark(): Boolean =
    gsettings("get", SCHEMA, "color-scheme") == "'prefer-dark'" ||
    gsettings("get", SCHEMA, "gtk-theme")?.contains("dark", ignoreCase = true) == true

  override fun watchChanges() {
    // Each line tells of a changed key; when the monitor cannot start or ends, polling takes over.
    runCatching {
      val monitor = ProcessBuilder("gsettings", "monitor", SCHEMA).redirectError(ProcessBuilder.Redirect.DISCARD).start()
      Runtime.getRuntime().addShutdownHook(Thread { monitor.destroy() })
      // A change made while the monitor was starting gives no line: check again once it surely watches.
      if (!monitor.waitFor(1, TimeUnit.SECONDS)) checkChanged()
      monitor.inputStream.bufferedReader().forEachLine { checkChanged() }
    }
    super.watchChanges()
  }

  private fun gsettings(vararg args: String): String? = programOutput("gsettings", *args)
}

/** Skiko's native answer, which macOS and Windows give; UNKNOWN elsewhere. */
private object SkikoThemeDetector : OsThemeDetector() {
  private fun theme(): SystemTheme = try { Library.load(); currentSystemTheme } catch (e: Throwable) { SystemTheme.UNKNOWN }
  override val supported: Boolean by lazy { (Os.isMac || Os.type == Os.Type.Windows) && theme() != SystemTheme.UNKNOWN }
  override fun isDark(): Boolean = supported && theme() == SystemTheme.DARK
}
