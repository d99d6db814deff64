/*
 * Creates the logger named after the X11 class through KLoggers.
 */
package elnovia.windowManagement.impl.skiko.linux

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal object X11LoggerLoader : () -> KLogger {
  override fun invoke(): KLogger = KLoggers.logger(X11::class)
}
