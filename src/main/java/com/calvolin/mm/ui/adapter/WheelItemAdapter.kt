/*
 * Exposes a fixed list of strings to a wheel picker, answering count, item and index lookups
 * straight from that list.
 */
package com.calvolin.mm.ui.adapter

import com.contrarywind.adapter.WheelAdapter

class WheelItemAdapter(val mData: List<String>):WheelAdapter<String>{
    override fun indexOf(o: String?): Int {
        return mData.indexOf(o)
    }

    override fun getItemsCount(): Int {
        return mData.size
    }

    override fun getItem(index: Int): String {
        return mData[index]
    }
}
