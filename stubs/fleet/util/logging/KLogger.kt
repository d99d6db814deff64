// Stand-in for the outside logging library's KLogger and KLoggers: hands every call on to
// java.util.logging.
package fleet.util.logging

import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass

class KLogger(private val logger: Logger) {
  val isErrorEnabled: Boolean get() = logger.isLoggable(Level.SEVERE)

  private fun log(level: Level, t: Throwable?, message: () -> Any?) {
    if (logger.isLoggable(level)) logger.logp(level, logger.name, null, message()?.toString(), t)
  }

  fun trace(message: () -> Any?) = log(Level.FINEST, null, message)
  fun debug(message: () -> Any?) = log(Level.FINE, null, message)
  fun info(message: () -> Any?) = log(Level.INFO, null, message)
  fun info(t: Throwable) = log(Level.INFO, t) { t.message }
  fun info(t: Throwable, message: () -> Any?) = log(Level.INFO, t, message)
  fun warn(message: () -> Any?) = log(Level.WARNING, null, message)
  fun warn(t: Throwable) = log(Level.WARNING, t) { t.message }
  fun warn(t: Throwable, message: () -> Any?) = log(Level.WARNING, t, message)
  fun warn(t: Throwable, message: String) = log(Level.WARNING, t) { message }
  fun error(message: () -> Any?) = log(Level.SEVERE, null, message)
  fun error(message: String) = log(Level.SEVERE, null) { message }
  fun error(t: Throwable, message: () -> Any?) = log(Level.SEVERE, t, message)
  fun error(t: Throwable, message: String) = log(Level.SEVERE, t) { message }
}

object KLoggers {
  /** Names the logger after the class that declares the given lambda. */
  fun logger(owner: () -> Unit): KLogger =
    KLogger(Logger.getLogger(owner.javaClass.name.substringBefore('$').removeSuffix("Kt")))

  fun logger(owner: KClass<*>): KLogger = KLogger(Logger.getLogger(owner.java.name))
}
