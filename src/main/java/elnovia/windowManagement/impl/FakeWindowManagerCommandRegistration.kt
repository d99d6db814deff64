/*
 * Fills the command table of the fallback window manager by binding each WindowManagerCommands
 * member to its handler through the implement extension. FakeWindowManagerCommandExecutorProvider
 * passes this object to the FleetUtilCommandExecutor constructor as a function over a mutable map.
 * Whatever invoke writes into that map therefore becomes the executor's command set.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.implement

/**
 * An object responsible for registering command handlers
 * for the fallback implementation of [WindowManager] implementation.
 */
internal object FakeWindowManagerCommandRegistration:
  (MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any, Any>>)->Unit
{
  // Returns Unit, so the caller receives its work only through the map it passed in. Each of the
  // twenty-one calls names a different command, so no binding here depends on another's order.
  override fun invoke(map: MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any, Any>>)
  {
    // To give the fallback a new command, add one implement line here pairing the
    // WindowManagerCommands member with its handler.
    map.implement(WindowManagerCommands.createWindow              , createWindowHandler)
    map.implement(WindowManagerCommands.getWindowById             , getWindowByIdHandler)
    map.implement(WindowManagerCommands.runEventLoop              , runEventLoopHandler)
    map.implement(WindowManagerCommands.dispatchEvent             , dispatchEventHandler)
    map.implement(WindowManagerCommands.invokeLater               , invokeLaterHandler)
    map.implement(WindowManagerCommands.invokeLaterAssert         , invokeLaterAssertHandler)
    map.implement(WindowManagerCommands.isDispatchThread          , isDispatchThreadHandler)
    map.implement(WindowManagerCommands.isOsThemeSyncSupported    , isOsThemeSyncSupportedHandler)
    map.implement(WindowManagerCommands.getSystemTheme            , getSystemThemeHandler)
    map.implement(WindowManagerCommands.stopApplication           , stopApplicationHandler)
    map.implement(WindowManagerCommands.beep                      , beepHandler)
    map.implement(WindowManagerCommands.registerMenuHandler       , registerMenuHandlerHandler)
    map.implement(WindowManagerCommands.setAboutHandler           , setAboutHandlerHandler)
    map.implement(WindowManagerCommands.setPreferencesHandler     , setPreferencesHandlerHandler)
    map.implement(WindowManagerCommands.showNotification          , showNotificationHandler)
    map.implement(WindowManagerCommands.openUrl                   , openUrlHandler)
    map.implement(WindowManagerCommands.showEmojiPopup            , showEmojiPopupHandler)
    map.implement(WindowManagerCommands.getCurrentActiveBorderColor, getCurrentActiveBorderColorHandler)
    map.implement(WindowManagerCommands.registerAssetFont         , registerAssetFontHandler)
    map.implement(WindowManagerCommands.getSystemSelection        , getSystemSelectionHandler)
    // Last binding: invoke then returns, leaving the map with these twenty-one entries added.
    map.implement(WindowManagerCommands.canQuitSafe               , canQuitSafeHandler)

  }
}
