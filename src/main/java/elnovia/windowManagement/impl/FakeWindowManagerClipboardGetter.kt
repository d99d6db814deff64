package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Clipboard

/**
 * An object responsible for retrieving clipboard that the fallback
 * [WindowManager] implementation utilizes.
 */
internal object ClipboardGetter : ()->Clipboard
{
  // Every call returns the same FakeClipboard object; nothing is created per call.
  override fun invoke(): Clipboard
  {
    return FakeClipboard
  }
}
