/*
 * Two-method callback: onSuccess receives string data, onFailed receives a message.
 */
package com.dallavo.dallavo.net.rxnet.callback;

public interface SimpleCallBack{
     void  onSuccess(String data);
     void  onFailed(String msg);

}
