package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Callback

private val CreateCallback: (() -> Unit) -> Callback = {
  Callback(0L).apply {
    this.lambda = CallbackLambda
    this.terminateLambda = CallbackTerminateLambda
  }
}
