// Stand-in for the contrarywind WheelView library, which is not served: told the new index when the user turns a WheelView.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
