// Stand-in for the outside tracing library's span: runs the block and returns its value, recording
// nothing.
package fleet.tracing

inline fun <T> span(@Suppress("UNUSED_PARAMETER") name: String, block: () -> T): T = block()
