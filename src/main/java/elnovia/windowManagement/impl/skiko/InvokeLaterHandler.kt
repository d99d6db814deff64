/*
 * Wraps invokeLaterImpl as a task-taking function, forwarding the six stored settings unchanged
 * with each task.
 */
package elnovia.windowManagement.impl.skiko

import java.util.concurrent.atomic.AtomicLong

internal class InvokeLaterHandler(
  private val warnWhenQueueSizeMoreThan: Int,
  private val lastTimeLogged: AtomicLong,
  private val loggingTimeout: Long,
  private val numberOfLoggedExceptions: AtomicLong,
  private val maxNumberOfLoggedExceptions: Int,
  private val warnWhenTaskTimeMoreThan: Long,
) : (() -> Unit) -> Unit {
  override fun invoke(it: () -> Unit) {
    // Both AtomicLong arguments are the constructor caller's own objects, so any updates made
    // inside stay visible to that caller.
    invokeLaterImpl(
      warnWhenQueueSizeMoreThan,
      lastTimeLogged,
      loggingTimeout,
      numberOfLoggedExceptions,
      maxNumberOfLoggedExceptions,
      warnWhenTaskTimeMoreThan,
      it
    )
  }
}
