/*
 * Runs the event loop on the calling thread, blocking until the stop future completes. A
 * compare-and-set on the shared handler reference allows one loop at a time, and the finally block
 * releases both that reference and the AWT busy mark.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package elnovia.windowManagement.impl.skiko

import fleet.tracing.span

import java.util.concurrent.CompletableFuture

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.UiDispatcherFactory
import elnovia.windowManagement.extensions.eventLoopStarted

import sun.awt.AWTAutoShutdown

internal object RunEventLoop : ((Event<*>) -> EventHandlerResult) -> Unit {
  override fun invoke(eventHandler: (Event<*>) -> EventHandlerResult) {
    // A second concurrent caller fails here, before any start-up step.
    if (!AwtSkikoWindowManager.eventHandlerReference.compareAndSet(null, eventHandler)) {
      error("Cannot have more than one event loop running at the same time")
    }

    try {
      // keep AWT from shutting down while the loop runs
      AWTAutoShutdown.getInstance().notifyThreadBusy(Thread.currentThread())
      // Replaced on each run, so a future completed by an earlier run cannot end this one at once.
      AwtSkikoWindowManager.completeOnStopApplication = CompletableFuture()
      UiDispatcherFactory.setWindowManager(AwtSkikoWindowManager)

      eventHandler(eventLoopStarted())

      span("setupEventListeners") {
        AwtSkikoWindowManager.setupEventListeners()
      }

      AwtSkikoWindowManager.invokeOnEdt {
        AwtSkikoWindowManager.onEventLoopStarted()
      }

      // blocks until the application is stopped
      AwtSkikoWindowManager.completeOnStopApplication.get()
    } finally {
      AWTAutoShutdown.getInstance().notifyThreadFree(Thread.currentThread())
      // If another handler was stored in the meantime, it is left in place and this throws.
      if (!AwtSkikoWindowManager.eventHandlerReference.compareAndSet(eventHandler, null)) {
        error("EventHandler was replaced while event loop was running")
      }
    }
  }
}
