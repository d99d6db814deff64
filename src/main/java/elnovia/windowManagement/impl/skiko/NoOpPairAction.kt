/*
 * Accepts a pair of strings and ignores it, so invoking it has no effect.
 */
package elnovia.windowManagement.impl.skiko

internal object NoOpPairAction : (Pair<String, String>) -> Unit {
    override fun invoke(event: Pair<String, String>) {

    }
}
