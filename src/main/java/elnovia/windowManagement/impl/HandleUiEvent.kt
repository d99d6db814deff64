/*
 * Runs the lambda carried by a user UI event and reports the outcome through an optional
 * CompletableDeferred: Handled on success, or the thrown error on failure. The Boolean result is
 * whatever complete or completeExceptionally returns, so it is null when no deferred was supplied.
 */
package elnovia.windowManagement.impl

import kotlinx.coroutines.CompletableDeferred
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.extensions.UserEvent
import elnovia.windowManagement.extensions.lambda

internal class HandleUiEvent(
  private val eventHandlerResultCompletableDeferred:
    CompletableDeferred<EventHandlerResult>?
) : (Event<UserEvent>) -> Boolean? {
  override fun invoke(it: Event<UserEvent>): Boolean? {
    // Catching Throwable, errors included, keeps any failure from propagating out of invoke.
    return try {
      it.lambda.invoke()
      // Returns false if the deferred was already completed, for example on a second delivery.
      eventHandlerResultCompletableDeferred?.complete(
        EventHandlerResult.Handled
      )
    } catch (throwable: Throwable) {
      if (logger.isErrorEnabled)
        logger.error(
          throwable,
          "Invocation of a function that was scheduled on the UI thread failed"
        )
      eventHandlerResultCompletableDeferred?.completeExceptionally(throwable)
    }
  }
}
