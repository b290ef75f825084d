/*
 * Handles a pick in the CustomSinnper dropdown. The chosen item's toString text goes into the
 * spinner's text view, the popup is hidden, and the spinner's OnItemSelectListener then receives
 * the same click arguments.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.AdapterView;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 依赖的 {@link CustomSinnper} 实例.
     */
    final CustomSinnper sinnper;

    /**
     * 构造器.
     *
     * @param sinnper 依赖的 {@link CustomSinnper} 实例.
     */
    /*package*/ DropdownItemClickListener(
            final CustomSinnper sinnper) {
        this.sinnper = sinnper;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition asks the list's adapter for the item; a null item would throw at
        // toString below.
        Object data = parent.getItemAtPosition(position);
        this.sinnper.selectedTextView.setText(data.toString());
        this.sinnper.hidePopup();
        // itemSelectListener is called without a null check, so it has to be set before the
        // dropdown can be used.
        this.sinnper.itemSelectListener.onItemSelected(parent, view, position, id);
    }
}
