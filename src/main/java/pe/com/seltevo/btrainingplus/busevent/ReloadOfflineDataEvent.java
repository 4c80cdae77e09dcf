/*
 * Event with no fields, so its type alone signals that offline data should be reloaded.
 */
package pe.com.seltevo.btrainingplus.busevent;

public class ReloadOfflineDataEvent extends BaseEvent {

    public ReloadOfflineDataEvent() {
    }
}
