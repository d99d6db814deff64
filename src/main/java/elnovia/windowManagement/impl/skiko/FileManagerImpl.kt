/*
 * Opens files with their default program and reveals files or folders in the desktop file manager,
 * exposing both actions as commands plus a display-name property through the FileManager
 * interface. Property calls go to a lazily built holder, and command calls go to an executor whose
 * handlers route to openFile or navigate. Both branch on Os.type. Windows navigation uses
 * shell32's SHOpenFolderAndSelectItems through a JNA binding that initializes COM on first use.
 * macOS uses the open tool, and Linux tries a configured file manager, then xdg-open, then
 * java.awt.Desktop.
 */
package elnovia.windowManagement.impl.skiko

import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.Ole32
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinError
import com.sun.jna.platform.win32.WinNT
import com.sun.jna.win32.StdCallLibrary
import com.sun.jna.win32.W32APIOptions
import fleet.tracing.span
import fleet.util.os.Os
import java.awt.Desktop
import java.nio.file.Files
import java.nio.file.Path
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.FileManager
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.extensions.FileManagerPropertyKeys
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.implement

class FileManagerImpl(
  val name: String,
  val userHome: Path?,
) : FileManager {
  /**
   * Built only on first property access, inside a tracing span; its one property, displayName,
   * always reports the constructor's name.
   */
  private val propertyHolder by lazy {
    span("fileManager propertyHolder") {
      FleetUtilPropertyHolder<FileManager> {
        implement(FileManagerPropertyKeys.displayName) { name }
      }
    }
  }

  private val commandExecutor = FleetUtilCommandExecutor<FileManager> {
    implement(FileManagerPropertyKeys.revealFile) { path ->
      navigate(path, select = true)
    }

    // Directories are shown in the file manager without selection; anything else, including a
    // missing path for which Files.isDirectory is false, is handed to openFile.
    implement(FileManagerPropertyKeys.openFile) { path ->
      when {
        Files.isDirectory(path) -> navigate(path, select = false)
        else -> openFile(path)
      }
    }
  }

  override fun <ValueType> subscribeToProperty(propertyKey: PropertyKey<ValueType, FileManager>, handleUpdatedValue: (ValueType) -> Unit): Pair<ValueType, PropertyHolder.Subscription>? =
    propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, FileManager>): ValueType? =
    propertyHolder.get(propertyKey)

  override fun <ValueType : Any> set(propertyKey: PropertyHolder.WritablePropertyKey<ValueType, FileManager>, value: ValueType) =
    propertyHolder.set(propertyKey, value)

  override fun <ParameterType, ReturnType> execute(command: CommandExecutor.Command<ParameterType, ReturnType, FileManager>, argument: ParameterType) =
    commandExecutor.execute(command, argument)

  /**
   * Each branch starts a process or Desktop call and returns without waiting for it; unsupported
   * cases are logged rather than thrown.
   */
  private fun openFile(path: Path) {
    // Absolute and normalized, so the external program receives a path without relative segments
    // such as "..".
    val absoluteAndNormalizedPath = path.toAbsolutePath().normalize().toString()
    when (Os.type) {
      Os.Type.Windows -> Runtime.getRuntime().exec(arrayOf("rundll32.exe", "url.dll,FileProtocolHandler", absoluteAndNormalizedPath))
      Os.Type.MacOS   -> Runtime.getRuntime().exec(arrayOf("/usr/bin/open", absoluteAndNormalizedPath))
      Os.Type.Linux   -> when {
        programExistsInPATH("xdg-open") -> Runtime.getRuntime().exec(arrayOf("xdg-open", absoluteAndNormalizedPath))
        // Reached only when xdg-open is not on PATH; note it opens the original path, not the
        // normalized one.
        Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN) -> Desktop.getDesktop().open(path.toFile())
        else -> log.error { "Don't know how to open $path" }
      }
      else            -> log.error { "Don't know how to open $path" }
    }
  }

  /**
   * Unlike openFile, an unrecognized OS throws here instead of logging.
   */
  private fun navigate(path: Path, select: Boolean) {
    val absoluteAndNormalizedPath = path.toAbsolutePath().normalize()
    when (Os.type) {
      Os.Type.Windows -> navigateOnWindows(absoluteAndNormalizedPath, select)
      Os.Type.MacOS   -> {
        val args = when {
          // "-R" makes Finder reveal and select the item instead of opening it.
          select -> arrayOf("open", "-R", absoluteAndNormalizedPath.toString())
          else   -> arrayOf("open", absoluteAndNormalizedPath.toString())
        }
        Runtime.getRuntime().exec(args)
      }
      Os.Type.Linux   -> navigateOnLinux(absoluteAndNormalizedPath, userHome, select)
      else            -> throw UnsupportedOperationException()
    }
  }

  private fun navigateOnWindows(absoluteAndNormalizedPath: Path, select: Boolean) {
    openViaShellApi(absoluteAndNormalizedPath, select)
  }

  private fun openViaShellApi(path: Path, select: Boolean) {
    // Selecting opens the parent folder with the path as its single selected child; otherwise the
    // path itself is opened and the selection array stays empty.
    val (dir, toSelect) = if (select) {
      path.parent to path
    } else {
      path to null
    }
    val pIdl = Shell32Ex.instance.ILCreateFromPath(dir.toString())
    val apIdl = toSelect?.let { arrayOf(Shell32Ex.instance.ILCreateFromPath(it.toString())) } ?: emptyArray()
    try {
      // cIdl is the selection array's length, so it is 1 when selecting and 0 otherwise; no flags
      // are passed.
      val result = Shell32Ex.instance.SHOpenFolderAndSelectItems(pIdl, WinDef.UINT(apIdl.size.toLong()), apIdl, WinDef.DWORD(0))
      // A non-S_OK HRESULT is only logged in hex; the caller sees no failure.
      if (!WinError.S_OK.equals(result)) {
        log.error("SHOpenFolderAndSelectItems(${dir.toString()},${toSelect?.toString()}): 0x${Integer.toHexString(result.toInt())}")
      }
    }
    finally {
      // Freed in finally so both ID lists are released even if the shell call throws; the child
      // list exists only when select was true.
      if (apIdl.isNotEmpty()) {
        Shell32Ex.instance.ILFree(apIdl[0])
      }
      Shell32Ex.instance.ILFree(pIdl)
    }
  }

  private fun navigateOnLinux(path: Path, userHome: Path?, select: Boolean) {
    val linuxFileManager = getLinuxFileManager(userHome)

    // Preference order: the user's configured file manager, then xdg-open, then java.awt.Desktop.
    when {
      linuxFileManager != null -> {
        when {
          // Only a command ending in "dolphin" gets --select; other managers receive the path
          // itself whether or not select is set.
          linuxFileManager.endsWith("dolphin") -> {
            Runtime.getRuntime().exec(linuxFileManager.split(' ').toTypedArray() + arrayOf("--select", path.toString()))
          }
          else                                 -> {
            Runtime.getRuntime().exec(linuxFileManager.split(' ').toTypedArray() + path.toString())
          }
        }
      }

      programExistsInPATH("xdg-open")          -> {
        val pathToOpen = when {
          // xdg-open cannot select an item, so a reveal opens the containing folder instead.
          select -> path.parent.toString()
          else   -> path.toString()
        }
        Runtime.getRuntime().exec(arrayOf("xdg-open", pathToOpen))
      }

      // This fallback always opens the parent folder, even when select is false.
      Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN) -> Desktop.getDesktop().open(path.parent.toFile())
      else                                                                                  -> log.error { "Don't know how to navigate to $path" }
    }
  }

  private fun getLinuxFileManager(userHome: Path?): String? {
    // Keeps the first space-separated token of the Exec value, e.g. "dolphin %u" becomes
    // "dolphin"; a missing key yields null and the caller falls through to xdg-open.
    return tryReadXdmKey("Exec", userHome)?.split(" ")?.first() // Need to cut arguments passed in the spec.
  }

  /**
   * JNA mapping of the shell32 item-ID-list functions used by openViaShellApi.
   */
  private interface Shell32Ex : StdCallLibrary {
    fun ILCreateFromPath(path: String): Pointer
    fun ILFree(pIdl: Pointer)
    fun SHOpenFolderAndSelectItems(pIdlFolder: Pointer, cIdl: WinDef.UINT, apIdl: Array<Pointer>, dwFlags: WinDef.DWORD): WinNT.HRESULT

    companion object {
      val instance: Shell32Ex by lazy {
        // COM is initialized multithreaded on whichever thread first touches instance, before
        // shell32 is loaded.
        Ole32.INSTANCE.CoInitializeEx(null, Ole32.COINIT_MULTITHREADED)
        Native.load("shell32", Shell32Ex::class.java, W32APIOptions.DEFAULT_OPTIONS)
      }
    }
  }
}
