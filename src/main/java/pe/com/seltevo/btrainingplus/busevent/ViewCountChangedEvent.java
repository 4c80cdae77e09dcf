/*
 * Event carrying a view count; the count has no setter, so it cannot change after construction.
 */
package pe.com.seltevo.btrainingplus.busevent;

public class ViewCountChangedEvent extends BaseEvent {

    private int numberOfView;

    public ViewCountChangedEvent(int numberOfView) {
        this.numberOfView = numberOfView;
    }

    public int getNumberOfView() {
        return numberOfView;
    }
}
