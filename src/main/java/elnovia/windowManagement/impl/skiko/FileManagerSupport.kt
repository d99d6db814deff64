package elnovia.windowManagement.impl.skiko

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

internal val log: KLogger = KLoggers.logger {}

/**
 * Whether an executable file of that name is in one of the $PATH directories.
 */
internal fun programExistsInPATH(program: String): Boolean =
  System.getenv("PATH").orEmpty().split(File.pathSeparatorChar)
    .filter { it.isNotEmpty() }
    .any { File(it, program).let { file -> file.isFile && file.canExecute() } }

/**
 * The raw value of [key] in the [Desktop Entry] group of the default file manager's .desktop file,
 * searched for in the user's, then the system's application directories; null when any step fails.
 */
internal fun tryReadXdmKey(key: String, userHome: Path?): String? =
  try {
    queryDefaultFileManagerDesktopFile()?.let { desktopFile ->
      val dataDirs = System.getenv("XDG_DATA_DIRS")?.takeIf { it.isNotBlank() } ?: "/usr/local/share:/usr/share"
      val applicationDirs = listOfNotNull(
        userHome?.resolve(".local/share/applications"),
        System.getenv("XDG_DATA_HOME")?.takeIf { it.isNotBlank() }?.let { Path.of(it, "applications") },
      ) + dataDirs.split(':').filter { it.isNotBlank() }.map { Path.of(it, "applications") }
      applicationDirs.map { it.resolve(desktopFile) }.firstOrNull { Files.isRegularFile(it) }?.let { readDesktopEntryKey(it, key) }
    }
  }
  catch (e: Exception) {
    log.warn(e) { "Could not read $key of the default file manager" }
    null
  }

/**
 * The file name `xdg-mime` gives for directories, e.g. "org.gnome.Nautilus.desktop".
 */
private fun queryDefaultFileManagerDesktopFile(): String? =
  programOutput("xdg-mime", "query", "default", "inode/directory")?.takeIf { it.isNotEmpty() }

/**
 * The trimmed standard output of a program that ends well within five seconds; null when it is
 * missing, fails or takes longer.
 */
internal fun programOutput(vararg command: String): String? = runCatching {
  val process = ProcessBuilder(*command).redirectError(ProcessBuilder.Redirect.DISCARD).start()
  if (!process.waitFor(5, TimeUnit.SECONDS)) null.also { process.destroyForcibly() }
  else process.inputStream.bufferedReader().readText().trim().takeIf { process.exitValue() == 0 }
}.getOrNull()

private fun readDesktopEntryKey(file: Path, key: String): String? {
  var inDesktopEntry = false
  for (line in Files.readAllLines(file).map { it.trim() }) {
    when {
      line.startsWith("[") -> inDesktopEntry = line == "[Desktop Entry]"
      inDesktopEntry && line.substringBefore('=', "").trim() == key -> return line.substringAfter('=').trim()
    }
  }
  return null
}
