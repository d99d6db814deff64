package elnovia.windowManagement.impl

/**
 * No-op; the given lambda, if any, is never invoked.
 */
private val IgnoreOptionalLambdaTwo: (((() -> Unit)?)) -> Unit = {}
