/*
 * Callback through which a page tile reports taps and asks for selections to be cleared.
 */
package pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.view;

public interface IndicatorInterface {
    void selectPageIndex(int pageIndex);

    void clearSelected();
}
