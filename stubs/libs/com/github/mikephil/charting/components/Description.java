// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here):
// Description, the chart's description text. No text is ever set, so the stand-in draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
