/*
 * Forwards each task to invokeLaterImpl with six settings fixed at construction, passing the same
 * arguments in the same order as InvokeLaterHandler.
 */
package elnovia.windowManagement.impl.skiko

import java.util.concurrent.atomic.AtomicLong

internal class InvokeLaterRunner(
  private val warnWhenQueueSizeMoreThan: Int,
  private val lastTimeLogged: AtomicLong,
  private val loggingTimeout: Long,
  private val numberOfLoggedExceptions: AtomicLong,
  private val maxNumberOfLoggedExceptions: Int,
  private val warnWhenTaskTimeMoreThan: Long,
) : (() -> Unit) -> Unit {
  override fun invoke(f: () -> Unit) {
    // Passing the AtomicLongs rather than their values lets updates from one call carry over to
    // later calls sharing these objects.
    invokeLaterImpl(
      warnWhenQueueSizeMoreThan,
      lastTimeLogged,
      loggingTimeout,
      numberOfLoggedExceptions,
      maxNumberOfLoggedExceptions,
      warnWhenTaskTimeMoreThan,
      f
    )
  }
}
