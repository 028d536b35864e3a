/*
 * Suspends for as long as the stored flow runs, passing every item it emits to the stored
 * collector.
 */
package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PanelUpdateLambda : suspend (CoroutineScope) -> Unit {
    val pane: Flow<Any?>
    val collector: FlowCollector<Any?>

    constructor(
        pane: Flow<Any?>,
        collector: FlowCollector<Any?>,
    ) {
        this.pane = pane
        this.collector = collector
    }

    /**
     * The scope argument is ignored, and collection ends when the flow completes or the caller is
     * cancelled.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Collects the pane's flow with the shared collector.
        pane.collect(collector)
    }
}
