package app.alarm.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * invokeSuspend stores the resumed result and re-enters store.getAllAlarmStates with this
 * continuation.
 */
public final class ResumableContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AlarmStateRepository store;

    public ResumableContinuation(AlarmStateRepository store, Continuation<Object> completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the high bit of the label before calling back into the store.
        this.label |= Integer.MIN_VALUE;
        return store.getAllAlarmStates(this);
    }
}
