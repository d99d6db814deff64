/*
 * Declares the owner interfaces that keys and commands are bound to, each typed with itself, so a
 * key bound to Window does not type-check against a WindowManager. SystemSelection takes commands
 * only and has no properties.
 */
package elnovia.windowManagement.api

interface WindowManager : PropertyHolder<WindowManager>, CommandExecutor<WindowManager>

interface Window : PropertyHolder<Window>, CommandExecutor<Window>

interface Screen : PropertyHolder<Screen>, CommandExecutor<Screen>

interface FileManager : PropertyHolder<FileManager>, CommandExecutor<FileManager>

interface SystemSelection : CommandExecutor<SystemSelection>

interface Clipboard : PropertyHolder<Clipboard>, CommandExecutor<Clipboard> {
  companion object {
    /**
     * Both helpers return their argument unchanged; they only pin the owner type to Clipboard.
     */
    fun <ParameterType, ReturnType> Command(
      command: CommandExecutor.Command<ParameterType, ReturnType, Clipboard>,
    ): CommandExecutor.Command<ParameterType, ReturnType, Clipboard> = command

    fun <ValueType> ReadonlyPropertyKey(key: PropertyKey<ValueType, Clipboard>): PropertyKey<ValueType, Clipboard> = key
  }
}

interface ClipboardFormat<T>

data class ClipboardEntry<T>(val clipboardFormat: ClipboardFormat<T>, val value: T)

interface ClipboardContent {
  /**
   * Null when the content has nothing in this format.
   */
  fun <T> get(format: ClipboardFormat<T>): T?
}
