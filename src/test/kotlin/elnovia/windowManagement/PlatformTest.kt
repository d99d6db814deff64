/*
 * Runs Linux desktop integration against a private home directory taken from AwtLoop. The file
 * manager test installs shell scripts that record their arguments, plus a desktop entry and a
 * mimeapps.list that make that entry the default for directories. It then checks which script each
 * FileManagerImpl command starts. The X11 test checks that the reflective handles into the toolkit
 * resolve to real atoms.
 */
package elnovia.windowManagement

import elnovia.windowManagement.extensions.FileManagerPropertyKeys
import elnovia.windowManagement.impl.skiko.FileManagerImpl
import elnovia.windowManagement.impl.skiko.linux.X11
import elnovia.windowManagement.impl.skiko.linux.getUnsafe
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Toolkit
import java.io.File
import java.nio.file.Path

class PlatformTest {
  private val home = AwtLoop.home

  /**
   * Creates missing parent directories and returns the file, so created files can be listed
   * directly.
   */
  private fun File.write(text: String) = apply { parentFile.mkdirs(); writeText(text) }

  /** A script at [file] that writes its arguments, one a line, to [record]. */
  private fun recorder(file: File, record: File) = file.write("#!/bin/sh\nprintf '%s\\n' \"\$@\" > '$record.tmp'\nmv '$record.tmp' '$record'\n")
    .apply { setExecutable(true) }

  /**
   * Polls every 20 ms for up to 10 seconds until the recorder script has renamed its output into
   * place, so the file is read only once complete. Deleting it afterwards lets the next call be
   * awaited the same way.
   */
  private fun File.awaitLines(): List<String> {
    val deadline = System.nanoTime() + 10_000_000_000
    while (!exists() && System.nanoTime() < deadline) Thread.sleep(20)
    return readLines().also { delete() }
  }

  @Test
  fun `the file manager reveals and browses with the desktop's default file manager and opens files with xdg-open`() {
    val managerCalls = File(home, "file-manager.args")
    val xdgOpenCalls = File(home, "xdg-open.args")
    // Everything created here is deleted in the finally block.
    val made = listOf(
      recorder(File(home, "file-manager.sh"), managerCalls),
      recorder(File(home, "bin/xdg-open"), xdgOpenCalls),
      File(home, ".local/share/applications/test-files.desktop")
        .write("[Desktop Entry]\nType=Application\nName=Files\nExec=${home}/file-manager.sh %U\nMimeType=inode/directory;\n"),
      File(home, ".config/mimeapps.list").write("[Default Applications]\ninode/directory=test-files.desktop\n"),
    )
    try {
      // Confirms that xdg-mime resolves directories to the test entry before any command depends
      // on it.
      val query = ProcessBuilder("xdg-mime", "query", "default", "inode/directory").start()
      assertEquals("test-files.desktop", query.inputStream.reader().readText().trim())
      val dir = File(home, "some folder").apply { mkdirs() }
      val file = File(dir, "a file.txt").write("")
      val fileManager = FileManagerImpl("Files", home.toPath())
      assertEquals("Files", fileManager.get(FileManagerPropertyKeys.displayName))

      // The path contains a .. step; the file manager must receive the file's plain absolute path.
      fileManager.execute(FileManagerPropertyKeys.revealFile, Path.of(dir.path, "..", dir.name, file.name)).getOrThrow()
      assertEquals(listOf(file.absolutePath), managerCalls.awaitLines())
      // A directory is opened with the default file manager, while a plain file goes to xdg-open.
      fileManager.execute(FileManagerPropertyKeys.openFile, dir.toPath()).getOrThrow()
      assertEquals(listOf(dir.absolutePath), managerCalls.awaitLines())
      fileManager.execute(FileManagerPropertyKeys.openFile, file.toPath()).getOrThrow()
      assertEquals(listOf(file.absolutePath), xdgOpenCalls.awaitLines())
    } finally {
      made.forEach { it.delete() }
    }
  }

  @Test
  fun `the X11 handles load on the X server`() {
    // The default toolkit is created first, so the AWT toolkit classes are loaded when the handles
    // are checked.
    Toolkit.getDefaultToolkit()
    assertNotNull(X11.xToolkitClass)
    assertNotNull(X11.xLibWrapperClass)
    assertNotNull(X11.xAtomGetStaticMethod)
    assertNotNull(getUnsafe())
    val atomClass = X11.xAtomClass!!
    // Each of the four atoms must be an instance of the atom class and hold a nonzero atom value.
    listOf(X11.netWmStateAtom, X11.netActiveWindowAtom, X11.netSupportingWmCheckAtom, X11.netWmStateDemandsAttentionAtom).forEach {
      assertTrue(atomClass.isInstance(it))
      assertNotEquals(0L, X11.xAtomGetAtomMethod!!.invoke(it))
    }
  }
}
