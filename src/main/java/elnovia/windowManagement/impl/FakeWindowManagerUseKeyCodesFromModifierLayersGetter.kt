package elnovia.windowManagement.impl

/**
 * An object responsible for retrieving the flag informing whether the key codes
 * from the modifier key layers should be used for key events.
 */
internal object UseKeyCodesFromModifierLayersGetter : ()->Boolean
{
  // Reads the flag on each call, so changes to FakeWindowManager show up at once.
  override fun invoke(): Boolean
  {
    return FakeWindowManager.useKeyCodesFromModifierLayers
  }
}
