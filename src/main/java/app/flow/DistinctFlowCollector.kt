package app.flow

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import y7.o_2
import y7.v_2
import z7.a_2

/**
 * Two modes fixed by the constructor: kind 0 forwards a value only when it differs from the last
 * one forwarded, kind 1 passes every value to o_2.a with the stored context and state.
 */
class DistinctFlowCollector<T> : FlowCollector<T> {
    val kind: Int
    val source: Any
    val state: Any
    val upstream: Any

    constructor(
        source: FlowSource<T>,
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
        this.state = a_2.k(source)
        this.upstream = v_2(upstream, null)
    }

    override suspend fun emit(value: T) {
        if (kind == 0) {
            @Suppress("UNCHECKED_CAST")
            val stateTyped = state as Ref.ObjectRef<Any?>
            val upstreamTyped = upstream as FlowCollector<T>

            val oldValue = stateTyped.element
            // o_2.a marks that no value has been seen yet.
            if (oldValue === o_2.a) {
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
            o_2.a(
                this.source as CoroutineContext,
                value,
                this.state,
                this.upstream as v_2<T>,
            )
        }
    }
}
