/*
 * Fills a file manager's command map with placeholder handlers, so the reveal-file and open-file
 * commands exist but have no effect.
 */
package elnovia.windowManagement.impl.skiko

import java.nio.file.Path

import elnovia.windowManagement.api.FileManager
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.FileManagerPropertyKeys
import elnovia.windowManagement.extensions.implement

internal object FakeFileManagerCommandExecutor : (MutableBoundedOpenPropertyMap<FileManager, CommandImplementation<Any, Any>>) -> Unit {
    override fun invoke(map: MutableBoundedOpenPropertyMap<FileManager, CommandImplementation<Any, Any>>) {
        // Each handler takes the Path and discards it, returning Unit; nothing is opened or shown,
        // and no failure is reported.
        map.implement(FileManagerPropertyKeys.revealFile) { _: Path -> }
        map.implement(FileManagerPropertyKeys.openFile) { _: Path -> }
    }

}
