package app.flow

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Two modes fixed by the constructor: kind 0 forwards a value only when it differs from the last
 * one forwarded, kind 1 passes every value on inside the stored context.
 */
class DistinctFlowCollector<T> : FlowCollector<T> {
    val kind: Int
    val source: Any
    val state: Any
    val upstream: Any

    constructor(
        source: Flow<T>,
        state: Ref.ObjectRef<Any?>,
        upstream: FlowCollector<T>,
    ) {
        this.kind = 0
        this.source = source
        this.state = state
        this.upstream = upstream
    }

    constructor(
        upstream: FlowCollector<*>,
        source: CoroutineContext,
    ) {
        this.kind = 1
        this.source = source
        this.state = Unit
        this.upstream = upstream
    }

    override suspend fun emit(value: T) {
        if (kind == 0) {
            @Suppress("UNCHECKED_CAST")
            val stateTyped = state as Ref.ObjectRef<Any?>
            val upstreamTyped = upstream as FlowCollector<T>

            val oldValue = stateTyped.element
            // NO_VALUE marks that no value has been seen yet.
            if (oldValue === NO_VALUE) {
                stateTyped.element = value
                upstreamTyped.emit(value)
                return
            }

            // Uses equals, not identity: emitting 1, 1, 2, 1 forwards 1, 2, 1. The state is set
            // before emit, so a value counts as seen even if downstream throws.
            if (oldValue != value) {
                stateTyped.element = value
                upstreamTyped.emit(value)
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            val upstreamTyped = upstream as FlowCollector<T>
            withContext(this.source as CoroutineContext) {
                upstreamTyped.emit(value)
            }
        }
    }

    companion object {
        /** The state a kind 0 collector starts from, before any value was seen. */
        @JvmField val NO_VALUE = Any()
    }
}
