// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here):
// Legend, the row of slice colours and labels under the chart, drawn while enabled.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
