/*
 * Names the object behind each window manager command and adds two helpers. One runs a single
 * event through emitEvent and reports the outcome on a deferred. The other forwards invokeLater
 * limits after turning millisecond counts into Durations.
 */
package elnovia.windowManagement.impl.skiko

import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.Callback
import elnovia.windowManagement.api.DockMenu
import elnovia.windowManagement.api.DockMenuItem
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.SystemSelection
import elnovia.windowManagement.api.Window
import org.jetbrains.skia.Color4f

// The implementations that AwtSkikoWindowManagerCommandExecutor registers.
internal val createWindowImpl: (BoundedOpenPropertyMap<Window, Any>) -> Window = CreateWindowAction
internal val getWindowByIdImpl: (Long) -> Window? = WindowById
internal val runEventLoopImpl: ((Event<*>) -> EventHandlerResult) -> Unit = RunEventLoop
/**
 * stopApplication takes Unit, as do beep and the emoji popup, because these commands have no real
 * argument.
 */
internal val stopApplicationImpl: (Unit) -> Unit = StopApplicationHandler
internal val beepImpl: (Unit) -> Unit = BeepHandler
internal val registerMenuHandlerImpl: (() -> Unit) -> Callback = MenuCallbackFactory
/**
 * The about and preferences setters accept null as well as a lambda.
 */
internal val setAboutHandlerImpl: ((() -> Unit)?) -> Unit = MacAboutHandlerInstaller
internal val setPreferencesHandlerImpl: ((() -> Unit)?) -> Unit = MacPreferencesHandlerInstaller
internal val showNotificationImpl: (Pair<String, String>) -> Unit = NoOpPairAction
internal val openUrlImpl: (String) -> Unit = OpenUrlInBrowser
internal val showEmojiPopupImpl: (Unit) -> Unit = OrderEmojiPopup
internal val getCurrentActiveBorderColorImpl: (Boolean) -> Color4f = ActiveBorderColor
internal val registerAssetFontImpl: (String) -> Unit = RegisterAssetFont
internal val getSystemSelectionImpl: (Unit) -> SystemSelection? = SystemSelectionProvider
/**
 * The pair is a String key with a nullable Boolean-returning handler, which matches the key and
 * value types of quitHandlers.
 */
internal val putQuitHandlerImpl: (Pair<String, (() -> Boolean)?>) -> Unit = SetQuitHandler
internal val canQuitSafeImpl: (Unit) -> Boolean = CanQuitAll
internal val updateDockMenuImpl: (DockMenu) -> List<DockMenuItem<*>> = UpdateDockMenu

/**
 * Runs on the event-dispatch thread: completes the deferred with the handler's result for the
 * event, or with what it throws.
 */
internal fun dispatchEventTask(deferred: CompletableDeferred<EventHandlerResult>, event: Event<*>) {
  // Catching Throwable means a failing handler fails the deferred rather than the dispatch-thread
  // task, so whoever awaits it sees the exception instead of waiting.
  try {
    deferred.complete(AwtSkikoWindowManager.emitEvent(event))
  } catch (t: Throwable) {
    // If the deferred is already completed, complete and completeExceptionally leave it unchanged.
    deferred.completeExceptionally(t)
  }
}

/**
 * invokeLater with its time limits in milliseconds.
 */
internal fun invokeLaterImpl(
  warnWhenQueueSizeMoreThan: Int,
  lastTimeLogged: AtomicLong,
  loggingTimeout: Long,
  numberOfLoggedExceptions: AtomicLong,
  maxNumberOfLoggedExceptions: Int,
  warnWhenTaskTimeMoreThan: Long,
  f: () -> Unit,
) = AwtSkikoWindowManagerCommandExecutor.invokeLaterImpl(
  warnWhenQueueSizeMoreThan, lastTimeLogged, loggingTimeout.milliseconds, numberOfLoggedExceptions,
  maxNumberOfLoggedExceptions, warnWhenTaskTimeMoreThan.milliseconds, f,
)
