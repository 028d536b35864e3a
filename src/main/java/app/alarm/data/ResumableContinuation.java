package app.alarm.data;

import coroutines.SuspendContinuation;

/**
 * invokeSuspend stores the resumed result and re-enters store.getAllAlarmStates with this
 * continuation.
 */
public final class ResumableContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public final AlarmStateStore store;

    public ResumableContinuation(AlarmStateStore store, SuspendContinuation completion) {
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
