package elnovia.windowManagement.impl

private val CloseEventChannel: (Unit) -> Unit = {
  val events =
    FakeWindowManager.events ?: throw RuntimeException("Event loop has not been started")
  events.close()
}
