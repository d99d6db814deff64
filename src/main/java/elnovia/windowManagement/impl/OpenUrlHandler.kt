/*
 * URL-opening handler that takes the URL string and ignores it.
 */
package elnovia.windowManagement.impl

internal val openUrlHandler: (String) -> Unit = {}
