/*
 * Dispatches clicks on the pay screen by view id. The actions are closing the screen, opening the
 * agreement page, requesting an SMS code, opening the saved-card popup, switching to a new card
 * and choosing a bank. Most branches first check isNetWorkConnected and, when offline, show a
 * dialog that keeps the screen open. Choices are written as string flags to the bankList
 * SharedPreferences file, and the Bind, isSelectCard, isAddNewCard and isSendMsg fields decide
 * which request is sent.
 */
package com.welsalia.plugin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.welsalia.plugin.adapter.BankListAdapter;
import com.welsalia.plugin.model.ProductItem;
import com.welsalia.plugin.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

class PayClickListener implements View.OnClickListener {

    final WelsaliaPayActivity activity;

    /**
     * Holds only the last Intent built for the agreement page.
     */
    Intent intent = null;

    PayClickListener(WelsaliaPayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        // Cases compare raw view ids, so the ids given to the views must match these literals
        // exactly; an unmatched id does nothing.
        switch (v.getId()) {

            case 200001:
                activity.finish();
                break;

            case 100004:// 服务协议
                if (!activity.isNetWorkConnected()) {
                    activity
                            .showDialogNoExit("无法连接网络,请检查网络配置");
                    return;
                } else {
                    intent = new Intent(activity, AgreeMentActivity.class);
                    activity.startActivity(intent);
                }
                break;

            case 100003:// 短信验证码
                if (!activity.isNetWorkConnected()) {
                    activity
                            .showDialogNoExit("无法连接网络,请检查网络配置");
                    return;
                } else {
                    if (activity.Bind) {
                        activity.dialog.show();
                        // A resend is used only when a code was already sent and the user has
                        // neither opened card selection nor picked a row since. Because
                        // BankItemClickListener sets isAddNewCard, choosing another card sends a
                        // first request again.
                        if (activity.isSendMsg && !activity.isSelectCard
                                && !activity.isAddNewCard) {
                            activity.getMobileMsgRepeat();
                        } else {
                            activity.getMobileMsgFirst();
                        }
                    } else {
                        // For a new card isValidation must pass first; otherwise nothing is sent
                        // and no dialog appears.
                        if (activity.isValidation()) {
                            activity.dialog.show();
                            AppConstants.cardNo = activity.edCardNo.getText()
                                    .toString();
                            // The typed number is compared with sentCardNo. For example, if a code
                            // was sent for card A and the same number is still typed, a resend is
                            // sent. A changed number sends a first request and restarts the
                            // countdown timer.
                            if (activity.isSendMsg
                                    && AppConstants.sentCardNo
                                    .equals(AppConstants.cardNo)) {
                                activity.getMobileMsgRepeat();
                            } else {
                                activity.getMobileMsgFirst();

                                activity.time.start();
                            }
                        }
                    }
                }
                break;

            case 300001:// 选择银行卡
                // isSelect "0" marks the saved-card path. Mode 0 is Context.MODE_PRIVATE, and
                // commit writes synchronously.
                SharedPreferences sharePreferences1 = activity
                        .getSharedPreferences("bankList", 0);

                Editor editor1 = sharePreferences1.edit();
                editor1.putString("isSelect", "0");
                editor1.commit();

                // Set before the network check, so opening selection blocks the bound-mode resend
                // even when offline.
                activity.isSelectCard = true;

                if (!activity.isNetWorkConnected()) {
                    activity
                            .showDialogNoExit("无法连接网络,请检查网络配置");
                    return;
                } else {
                    if (activity.Bind) {
                        // The divider is shown only when there are two or more saved cards.
                        if (null != activity.bankInfoList
                                && !activity.bankInfoList.isEmpty()
                                && activity.bankInfoList.size() > 1) {
                            activity.lay_View_border009
                                    .setVisibility(View.VISIBLE);
                        }
                        // Width -1 is MATCH_PARENT, so the popup spans the screen and sits at the
                        // bottom of layoutRoot.
                        activity.popupWindow = new PopupWindow(activity
                                .getPopupLayout(), -1,
                                LayoutParams.WRAP_CONTENT);
                        activity.popupWindow.setFocusable(true);
                        // Being focusable, allowing outside touches and having a background set
                        // lets a tap outside close the popup.
                        activity.popupWindow.setOutsideTouchable(true);
                        activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        activity.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                        activity.popupWindow.showAtLocation(activity.layoutRoot, Gravity.BOTTOM, 0, 0);
                        if (activity.bankInfoList != null
                                && !activity.bankInfoList.isEmpty()) {
                            List<String> listStr = new ArrayList<String>();
                            for (ProductItem pro : activity.bankInfoList) {
                                listStr.add(pro.getProductName()
                                        + pro.getProductUnit() + "     |    "
                                        + pro.getProductQuantity());
                            }
                            // The adapter gets the same bankInfoList that BankItemClickListener
                            // indexes by position, which keeps rows and picks aligned.
                            BankListAdapter bankListAdapter = new BankListAdapter(activity.bankInfoList, activity);
                            activity.listViewp.setAdapter(bankListAdapter);
                            activity.listViewp.setOnItemClickListener(activity.itemClickListener);
                        }
                    } else {
                        activity.dialog.show();
                        activity.getBankList();
                    }
                }

                break;

            case 4000:// 新建一张卡支付
                // Clearing Bind makes later SMS and pay requests build the unbound payloads.
                activity.Bind = false;
                SharedPreferences sharePreferences2 = activity
                        .getSharedPreferences("bankList", 0);

                Editor editor2 = sharePreferences2.edit();
                editor2.putString("isAddCard", "1");
                editor2.commit();
                if (activity.popupWindow != null) {
                    activity.popupWindow.dismiss();
                }

                activity.getBankList();
                break;

            case 100010:// 选择银行
                // isSelect "1" marks choosing a bank for a new card, as opposed to "0" for the
                // saved-card popup.
                SharedPreferences sharePreferences = activity
                        .getSharedPreferences("bankList", 0);

                Editor editor = sharePreferences.edit();
                editor.putString("isSelect", "1");
                editor.commit();
                if (!activity.isNetWorkConnected()) {
                    activity
                            .showDialogNoExit("无法连接网络,请检查网络配置");
                    return;
                } else {
                    activity.dialog.show();
                    activity.getBankList();
                }
                break;
        }
    }

}
