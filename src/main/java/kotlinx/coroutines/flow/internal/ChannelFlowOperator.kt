/*
 * Suspending extension that passes the collector straight to this operator's g.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> ChannelFlowOperator<T>.collectUndispatched(
    collector: FlowCollector<T>
) {
    g(collector)
}
