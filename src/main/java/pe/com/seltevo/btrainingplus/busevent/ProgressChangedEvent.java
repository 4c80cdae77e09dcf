/*
 * Event with no fields, so its type alone signals a progress change.
 */
package pe.com.seltevo.btrainingplus.busevent;

public class ProgressChangedEvent extends BaseEvent {

    public ProgressChangedEvent() {
    }
}
