/*
 * Event with no fields, so its type alone signals a completion change.
 */
package pe.com.seltevo.btrainingplus.busevent;

public class CompletedChangedEvent extends BaseEvent {

    public CompletedChangedEvent() {
    }
}
