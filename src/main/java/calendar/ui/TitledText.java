/*
 * Mutable pair of a title and a description, built in one step or filled field by field after the
 * empty constructor.
 */
package calendar.ui;

public final class TitledText {
    public String description;
    public String title;

    public TitledText(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getTitle() {
        return this.title;
    }

    public TitledText() {
    }
}
