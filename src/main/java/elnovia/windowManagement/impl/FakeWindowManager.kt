package elnovia.windowManagement.impl

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

/**
 * Created lazily, so no logger exists until first use.
 */
private val logger: KLogger by lazy { KLoggers.logger {} }
