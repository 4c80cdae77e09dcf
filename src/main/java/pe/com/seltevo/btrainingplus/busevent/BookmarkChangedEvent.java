/*
 * Event with no fields, so its type alone signals a bookmark change.
 */
package pe.com.seltevo.btrainingplus.busevent;

public class BookmarkChangedEvent extends BaseEvent {

    public BookmarkChangedEvent() {
    }
}
