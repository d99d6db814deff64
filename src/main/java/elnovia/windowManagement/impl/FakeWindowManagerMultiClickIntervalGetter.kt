package elnovia.windowManagement.impl

/**
 * An object that always returns the fixed value 500.
 */
internal object MultiClickIntervalGetter : ()->Int
{
  // No state is read; every call yields 500, whatever the manager's fields hold.
  override fun invoke() : Int
  {
    return 500
  }
}
