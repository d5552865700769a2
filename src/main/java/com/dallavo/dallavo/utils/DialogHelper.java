/*
 * Factories for Android dialogs. Most methods return an AlertDialog.Builder that already holds a
 * message, buttons or items, so the caller still has to call show() or create(). getMessageDialog
 * returns an empty AlertDialog that is not yet shown. showUpdateProgressDialog displays its dialog
 * at once, and getDatePickerDialog returns a DatePickerDialog that is not yet shown.
 */
package com.dallavo.dallavo.utils;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogHelper {

    public static AlertDialog getMessageDialog(Context context) {
        // The dialog is created empty and not shown; the caller sets its content on the returned
        // dialog before showing it.
        return new AlertDialog.Builder(context).create();
    }

    public static AlertDialog.Builder getProNaDialog(Context context, String message,
                                                  DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // The positive button is labelled 确定 and uses the caller's listener; the 取消 button has a
        // null listener, so it only dismisses the dialog.
        builder.setPositiveButton("确定", clickListener);
        builder.setNegativeButton("取消", null);
        return builder;
    }

    /**
     * 显示一个进度框
     *
     * @param context
     * @param message
     * @return
     */
    public static ProgressDialog showUpdateProgressDialog(Context context, String message) {
        // Shown at once with an empty title; the caller keeps the returned dialog so it can
        // dismiss it when the work ends.
        return ProgressDialog.show(context, "", message);
    }

    public static AlertDialog.Builder getSingleChoiceDialog(Context context,
                                                         DialogInterface.OnClickListener listener, String[] arrays) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Items appear as a plain list; the listener receives the index of the clicked item, and
        // the dialog closes after the click.
        builder.setItems(arrays, listener);
        return builder;
    }

    public static AlertDialog.Builder getSingleChoiceDialog(Context context,
                                                         DialogInterface.OnClickListener listener, int arrays) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Works like the String[] overload, but arrays is an array resource id that the builder
        // resolves.
        builder.setItems(arrays, listener);
        return builder;
    }

    /**
     * 日期选择器
     *
     * @param context
     * @param listener
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static DatePickerDialog getDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener,
                                                       int year, int month, int day){
        // month is 0-based here, as DatePickerDialog expects, unlike DateUtil.getTimeLong, which
        // takes a 1-based month.
        return new DatePickerDialog(context, listener, year, month, day);
    }

    /**
     * 带否定和肯定按钮的对话框
     *
     * @param context
     * @param message
     * @param nev
     * @param posi
     * @param negListener
     * @param posiListener
     * @return
     */
    public static AlertDialog.Builder getNegPosiAlertDialog(Context context, String message, String nev, String posi,
                                                         DialogInterface.OnClickListener negListener, DialogInterface.OnClickListener posiListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // nev and posi are the button labels, and each button gets its own listener.
        builder.setNegativeButton(nev, negListener);
        builder.setPositiveButton(posi, posiListener);
        builder.create();
        return builder;
    }

    /**
     * 只有一个中性按钮且不可取消的对话框
     *
     * @param context
     * @param message
     * @param neu
     * @param posiListener
     * @return
     */
    public static AlertDialog.Builder getNeutralAlertDialog(Context context, String message, String neu,
                                                            DialogInterface.OnClickListener posiListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNeutralButton(neu, posiListener);
        // The back key and touches outside cannot close this dialog, so the neutral button, wired
        // to posiListener, is the only way out unless the caller dismisses it in code.
        builder.setCancelable(false);
        builder.create();
        return builder;
    }
}
