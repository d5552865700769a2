/*
 * Handles a tap on a saved-card row in the card popup. It copies that card's name, number and type
 * into the activity and shows them in the summary views. It then hides the fields used only when
 * entering a new card and closes the popup. PayClickListener installs it on listViewp when it
 * builds the popup, and both share the activity's fields.
 */
package com.welsalia.plugin.activity;

import android.view.View;
import android.widget.AdapterView;

class BankItemClickListener implements AdapterView.OnItemClickListener {

    final WelsaliaPayActivity activity;

    BankItemClickListener(WelsaliaPayActivity activity) {

        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Set on every tap, even before the list check, so that the next SMS tap in bound mode
        // sends a first code request rather than a resend.
        activity.isAddNewCard = true;
        if (null != activity.bankInfoList && !activity.bankInfoList.isEmpty()) {
            // position indexes bankInfoList directly, so the adapter must show the rows in the
            // same order as that list.
            activity.bankInfo = activity.bankInfoList.get(position);
            if (null != activity.bankInfo) {
                activity.listBankName = activity.bankInfo.getProductName();
                activity.listCardId = activity.bankInfo.getProductQuantity();
                activity.listCartType = activity.bankInfo.getProductUnit();

                activity.bankInfo.setProductUnit(activity.listCartType);
                activity.bankInfo.setProductQuantity(activity.listCardId);

                // A type code of "1" is shown as credit card (信用卡) and any other value as debit
                // card (借记卡). For example, bank name X with unit "1" displays as X信用卡.
                if (activity.listCartType.equals("1")) {
                    activity.listCartType = "信用卡";
                } else {
                    activity.listCartType = "借记卡";
                }
                activity.txCardName.setText(activity.listBankName
                        + activity.listCartType);
                activity.txSelect
                        .setText(activity.bankInfo.getProductQuantity());
                activity.layoutCardNo.setVisibility(View.GONE);
                activity.layoutCardDate.setVisibility(View.GONE);
                activity.layoutCardCvv.setVisibility(View.GONE);
                activity.layoutCardName.setVisibility(View.GONE);
                activity.layoutIdCode.setVisibility(View.GONE);
                if (activity.popupWindow != null) {
                    activity.popupWindow.dismiss();
                }
            }
        }

    }
}
