/*
 * Immutable value holding a numeric id and three text fields, each assigned once in the
 * constructor and not checked for null.
 */
package app.model;

public final class Record {
    public final long id;
    public final String title;
    public final String subtitle;
    public final String description;

    public Record(long id, String title, String subtitle, String description) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
    }
}
