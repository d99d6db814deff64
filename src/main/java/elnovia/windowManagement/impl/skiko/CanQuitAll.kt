package elnovia.windowManagement.impl.skiko

internal object CanQuitAll : (Unit) -> Boolean {
  /**
   * canQuit() comes before `and`, so no handler is skipped. No handlers means true.
   */
  override fun invoke(it: Unit): Boolean =
    // call all quit handlers to make sure all cleanup jobs are performed
    AwtSkikoWindowManager.quitHandlers.values.fold(true) { accumulator, canQuit ->
      canQuit() and accumulator
    }
}
