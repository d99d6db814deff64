/*
 * Runs the fake manager's loop over an unlimited channel kept in FakeWindowManager.
 * invokeLaterHandler and dispatchEventHandler post UI tasks, and the loop takes them one at a time
 * in posting order. Posting before the loop starts throws.
 */
package elnovia.windowManagement.impl

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.extensions.UserEvent
import elnovia.windowManagement.extensions.eventLoopStarted
import elnovia.windowManagement.extensions.userEvent

/**
 * Runs on the caller's thread, which becomes the UI thread, until stopApplication closes the
 * channel; tasks queued before that still run.
 */
internal val runEventLoopHandler: ((Event<*>) -> EventHandlerResult) -> Unit = { eventHandler ->
  val events = Channel<Pair<Event<UserEvent>, CompletableDeferred<EventHandlerResult>?>>(Channel.UNLIMITED)
  FakeWindowManager.eventHandler = eventHandler
  FakeWindowManager.events = events
  runBlocking {
    // The started event reaches the handler before any queued task, so tasks it posts run after it
    // returns.
    eventHandler(eventLoopStarted())
    for ((event, deferred) in events) HandleUiEvent(deferred).invoke(event)
  }
}

private fun post(event: Event<UserEvent>, deferred: CompletableDeferred<EventHandlerResult>?) {
  val events = FakeWindowManager.events ?: throw RuntimeException("Event loop has not been started")
  // An unlimited channel refuses only once closed, so after a stop the waiting deferred fails
  // instead of staying pending, and an invokeLater task is dropped.
  if (events.trySend(event to deferred).isFailure) deferred?.completeExceptionally(IllegalStateException("Event loop stopped"))
}

internal val invokeLaterHandler: (() -> Unit) -> Unit = { post(userEvent(it), null) }

internal val invokeLaterAssertHandler: (() -> Unit) -> Unit = { post(userEvent(it), null) }

/**
 * The deferred completes with the loop's handler's own result for the event.
 */
internal val dispatchEventHandler: (Event<*>) -> CompletableDeferred<EventHandlerResult> = { event ->
  val eventHandler = FakeWindowManager.eventHandler ?: throw RuntimeException("Event loop has not been started")
  CompletableDeferred<EventHandlerResult>().also { deferred -> post(userEvent { deferred.complete(eventHandler(event)) }, deferred) }
}
