/*
 * Builds the command executor for the AWT/Skiko window manager by binding each
 * WindowManagerCommands entry to its implementation. The scheduling commands invokeLater,
 * invokeLaterAssert and dispatchEvent all go through invokeLaterImpl. It counts pending UI-thread
 * tasks in the shared scheduledOnUIThread counter, warns when that count grows too large, and runs
 * the task on the AWT event queue. When the count drops back to zero it emits eventsCleared. The
 * logging thresholds and rate-limit counters are created once per executor and shared by all three
 * scheduling commands.
 */
package elnovia.windowManagement.impl.skiko

import fleet.preferences.isFleetTestMode
import fleet.tracing.span
import java.awt.EventQueue
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.measureTime
import kotlin.time.toDuration
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.Themes
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.eventsCleared
import elnovia.windowManagement.extensions.implement
import elnovia.windowManagement.impl.skiko.themes.OsThemeDetector

internal object AwtSkikoWindowManagerCommandExecutor : () -> FleetUtilCommandExecutor<WindowManager> {
  override fun invoke(): FleetUtilCommandExecutor<WindowManager> =
    span("commandExecutor") {
      FleetUtilCommandExecutor {
        implement(WindowManagerCommands.createWindow, createWindowImpl)
        implement(WindowManagerCommands.getWindowById, getWindowByIdImpl)

        implement(WindowManagerCommands.runEventLoop, runEventLoopImpl)

        // Thresholds for logging (to log only when something is really wrong)
        val warnWhenQueueSizeMoreThan = 2000
        val warnWhenTaskTimeMoreThan =
          500.toDuration(DurationUnit.MILLISECONDS)
        val maxNumberOfLoggedExceptions = 5
        val loggingTimeout = 5.toDuration(DurationUnit.MINUTES)

        // These two counters are shared by invokeLater, invokeLaterAssert and dispatchEvent, so
        // the five-warning limit covers their combined traffic. They are atomics because
        // invokeLaterImpl updates them on the calling thread, before the task is posted to the
        // event queue.
        val numberOfLoggedExceptions = AtomicLong(0)
        // Seeding with the creation time means the count cannot reset until five minutes after the
        // executor is built.
        val lastTimeLogged = AtomicLong(System.currentTimeMillis())

        implement(WindowManagerCommands.invokeLater) { f ->
          invokeLaterImpl(warnWhenQueueSizeMoreThan,
                          lastTimeLogged,
                          loggingTimeout,
                          numberOfLoggedExceptions,
                          maxNumberOfLoggedExceptions,
                          warnWhenTaskTimeMoreThan,
                          f)
        }

        implement(WindowManagerCommands.invokeLaterAssert) { f ->
          invokeLaterImpl(warnWhenQueueSizeMoreThan,
                          lastTimeLogged,
                          loggingTimeout,
                          numberOfLoggedExceptions,
                          maxNumberOfLoggedExceptions,
                          warnWhenTaskTimeMoreThan,
                          f)
        }

        // Rejects the call through require outside test mode. Otherwise it schedules
        // dispatchEventTask on the event queue and returns the deferred at once, before the task
        // has run.
        implement(WindowManagerCommands.dispatchEvent) { event ->
          require(isFleetTestMode) { "DispatchEvent should be used only in tests" }

          val eventHandlerResultDeferred = CompletableDeferred<EventHandlerResult>()

          invokeLaterImpl(warnWhenQueueSizeMoreThan,
                          lastTimeLogged,
                          loggingTimeout,
                          numberOfLoggedExceptions,
                          maxNumberOfLoggedExceptions,
                          warnWhenTaskTimeMoreThan) {
            dispatchEventTask(eventHandlerResultDeferred, event)
          }

          eventHandlerResultDeferred
        }

        implement(WindowManagerCommands.isDispatchThread) {
          // Once the manager has recorded an event dispatch thread, only identity with that thread
          // counts. Until then it falls back to AWT's own check.
          if (AwtSkikoWindowManager.eventDispatchThread != null) {
            AwtSkikoWindowManager.eventDispatchThread == Thread.currentThread()
          } else {
            EventQueue.isDispatchThread()
          }
        }

        implement(WindowManagerCommands.isOsThemeSyncSupported) { OsThemeDetector.isSupported() }

        implement(WindowManagerCommands.getSystemTheme) {
          if (AwtSkikoWindowManager.osThemeDetector.isDark()) Themes.dark else Themes.light
        }

        implement(WindowManagerCommands.stopApplication, stopApplicationImpl)

        implement(WindowManagerCommands.beep, beepImpl)

        implement(WindowManagerCommands.registerMenuHandler, registerMenuHandlerImpl)

        implement(WindowManagerCommands.setAboutHandler, setAboutHandlerImpl)

        implement(WindowManagerCommands.setPreferencesHandler, setPreferencesHandlerImpl)

        implement(WindowManagerCommands.showNotification, showNotificationImpl)

        implement(WindowManagerCommands.openUrl, openUrlImpl)

        implement(WindowManagerCommands.showEmojiPopup, showEmojiPopupImpl)

        implement(WindowManagerCommands.getCurrentActiveBorderColor, getCurrentActiveBorderColorImpl)

        implement(WindowManagerCommands.registerAssetFont, registerAssetFontImpl)

        implement(WindowManagerCommands.getSystemSelection, getSystemSelectionImpl)

        implement(WindowManagerCommands.putQuitHandler, putQuitHandlerImpl)

        implement(WindowManagerCommands.canQuitSafe, canQuitSafeImpl)

        implement(WindowManagerCommands.updateDockMenu, updateDockMenuImpl)
      }
    }

  private fun logIfEventQueueIsOverflown(warnWhenQueueSizeMoreThan: Int,
                                         lastTimeLogged: AtomicLong,
                                         loggingTimeout: Duration,
                                         numberOfLoggedExceptions: AtomicLong,
                                         maxNumberOfLoggedExceptions: Int,
                                         edtQueueSize: Long) {
    // Example: the queue is at 2001 and the last warning was six minutes ago. The counter resets
    // to 0, rises to 1, a warning is logged and lastTimeLogged is refreshed.
    if (edtQueueSize > warnWhenQueueSizeMoreThan) {
      if ((System.currentTimeMillis() - lastTimeLogged.get()).toDuration(DurationUnit.MILLISECONDS) > loggingTimeout) {
        numberOfLoggedExceptions.set(0)
      }
      // The counter keeps rising while warnings are suppressed. Since lastTimeLogged moves only
      // when a warning is actually written, the reset comes five minutes after the last real
      // warning.
      val exceptionsLogged = numberOfLoggedExceptions.incrementAndGet()

      // Example: at a count of 5 within the window the sixth call sees 6 and logs nothing.
      if (exceptionsLogged <= maxNumberOfLoggedExceptions) {
        // Copying the event thread's stack onto this throwable shows where that thread is busy. If
        // no thread is recorded, the throwable keeps the caller's own stack instead.
        val throwable = Throwable()
        AwtSkikoWindowManager.eventDispatchThread?.stackTrace?.let { throwable.stackTrace = it }

        AwtSkikoWindowManager.logger.warn(throwable, "Edt event queue is too big [$edtQueueSize events are waiting] [$exceptionsLogged exceptions logged]; Edt is locked here ↓")
        AwtSkikoWindowManager.logger.warn(Throwable(), "Event was dispatched from here ↓")

        lastTimeLogged.set(System.currentTimeMillis())
      }
    }
  }

  internal fun invokeLaterImpl(warnWhenQueueSizeMoreThan: Int,
                               lastTimeLogged: AtomicLong,
                               loggingTimeout: Duration,
                               numberOfLoggedExceptions: AtomicLong,
                               maxNumberOfLoggedExceptions: Int,
                               warnWhenTaskTimeMoreThan: Duration,
                               f: () -> Unit) {
    // Incremented before posting, so the size reported includes this task. The matching decrement
    // happens in the finally block below.
    val edtQueueSize = AwtSkikoWindowManager.scheduledOnUIThread.incrementAndGet()

    logIfEventQueueIsOverflown(warnWhenQueueSizeMoreThan,
                               lastTimeLogged,
                               loggingTimeout,
                               numberOfLoggedExceptions,
                               maxNumberOfLoggedExceptions,
                               edtQueueSize)

    EventQueue.invokeLater {
      // Runs on the event thread before each task, ahead of the timing.
      AwtSkikoWindowManager.updateEdt()

      try {
        // Only the task body is timed, with a 500 ms threshold. A task taking 750 ms logs a
        // warning, while one taking 400 ms does not.
        val taskTime = measureTime { f() }

        if (taskTime > warnWhenTaskTimeMoreThan) {
          AwtSkikoWindowManager.logger.warn { "Long task on EDT [$f] took $taskTime" }
        }
      }
      catch (throwable: Throwable) {
        AwtSkikoWindowManager.logger.error(throwable) { "Invocation of a function that was scheduled on the UI thread failed" }
      }
      finally {
        // Runs even when the task throws, so the counter stays balanced. eventsCleared fires only
        // when this was the last pending task, meaning the count reached exactly zero.
        if (AwtSkikoWindowManager.scheduledOnUIThread.decrementAndGet() == 0L) {
          AwtSkikoWindowManager.emitEvent(eventsCleared())
        }
      }
    }
  }
}
