/*
 * Holds one shared logger, created on first use.
 */
package elnovia.windowManagement.impl.skiko

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal val inputMethodsLogger: KLogger by lazy { KLoggers.logger {} }
