/*
 * Closes FakeWindowManager.events, throwing RuntimeException when no loop has set it.
 */
package elnovia.windowManagement.impl

internal val stopApplicationHandler: (Unit) -> Unit = {
  val events =
    FakeWindowManager.events ?: throw RuntimeException("Event loop has not been started")
  events.close()
}
