package app.flow

import androidx.slidingpanelayout.widget.d_2
import kotlinx.coroutines.CoroutineScope
import y7.n_2

class PanelUpdateLambda : suspend (CoroutineScope) -> Unit {
    val pane: d_2

    constructor(
        pane: d_2,
    ) {
        this.pane = pane
    }

    /**
     * The scope argument is ignored, so the call runs in the invoking coroutine.
     */
    override suspend operator fun invoke(value: CoroutineScope) {
        // Collects the pane's flow with the shared collector.
        pane.a(n_2.q)
    }
}
