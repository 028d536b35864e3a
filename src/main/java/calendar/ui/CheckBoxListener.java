package calendar.ui;

import android.widget.CompoundButton;

/**
 * Listens to checkbox state changes for the four checkboxes inside
 * {@link DateState}.
 *
 * <p>Each instance records the zero-based index of the checkbox it is
 * attached to, so that it can pass the new value in that position together
 * with the current state of the other three checkboxes.
 */
public final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Kept as a field so any of the four checkboxes can read its siblings; the holder is looked up
     * on every change, so it may be attached after this listener.
     */
    public final DateState owner;
    public final int        index; // 0-based index of the checkbox this listener is attached to

    public CheckBoxListener(DateState owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean value) {
        // The changed box reports its new value directly instead of rereading it, and the other
        // three are read live; any index other than 0 to 2 is treated as the fourth box.
        switch (index) {
            case 0:
                // With no holder yet the change is ignored, so view mode is only applied once a
                // holder exists.
                if (owner.holder != null) {
                    owner.holder.applyViewMode(value,
                            owner.tasksBox.isChecked(),
                            owner.birthdaysBox.isChecked(),
                            owner.shortFormBox.isChecked());
                }
                break;
            case 1:
                if (owner.holder != null) {
                    owner.holder.applyViewMode(owner.eventsBox.isChecked(),
                            value,
                            owner.birthdaysBox.isChecked(),
                            owner.shortFormBox.isChecked());
                }
                break;
            case 2:
                if (owner.holder != null) {
                    owner.holder.applyViewMode(owner.eventsBox.isChecked(),
                            owner.tasksBox.isChecked(),
                            value,
                            owner.shortFormBox.isChecked());
                }
                break;
            default:
                if (owner.holder != null) {
                    owner.holder.applyViewMode(owner.eventsBox.isChecked(),
                            owner.tasksBox.isChecked(),
                            owner.birthdaysBox.isChecked(),
                            value);
                }
                break;
        }
    }
}
