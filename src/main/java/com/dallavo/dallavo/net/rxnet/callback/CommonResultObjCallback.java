/*
 * Turns an OkHttp response into either an onSuccess call with a typed payload or an onFailure
 * call. For a 200 status the body is read once as a string, its IsSuccess flag is checked first,
 * and then the same string is parsed again with Gson into a CommonResult. On success the Message
 * is read as dataClazz; on failure it is read as a String error text. Any other status code
 * reports a service exception that carries the code.
 */
package com.dallavo.dallavo.net.rxnet.callback;

import com.google.gson.Gson;
import com.dallavo.dallavo.net.rxnet.exception.MyNetException;
import com.dallavo.dallavo.net.rxnet.exception.MyNetServiceException;
import com.dallavo.dallavo.net.rxnet.result.CommonResult;
import com.dallavo.dallavo.net.rxnet.result.SuccessRes;
import com.dallavo.dallavo.net.rxnet.utils.MyParameterizedType;
import com.dallavo.dallavo.utils.JsonUtil;

import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class CommonResultObjCallback<T> extends BaseCallback {

    public CommonResultObjCallback(Class clazz) {
        super(clazz);
    }

    @Override
    public void handleResponse(Response response) {
        int code = response.code();

        if (code == 200) {
            T data = null;
            boolean parsed = false;
            try {
                // 由于response.body().string()只能调用一次，所以这里需要先拿到返回body在做处理
                String result = response.body().string();
                // SuccessRes reads only IsSuccess, so the flag can be checked before choosing
                // which type Message should be read as.
                SuccessRes successRes = JsonUtil.fromJson(result,
                        SuccessRes.class);

                if (successRes.isSuccess()) {// 返回数据成功
                    // The type pairs CommonResult with dataClazz so Gson can read Message as that
                    // class instead of a generic structure.
                    Type type = new MyParameterizedType(CommonResult.class,
                            new Class[]{dataClazz});
                    Gson gson = new Gson();
                    CommonResult commonRes = (CommonResult) gson.fromJson(
                            result, type);

                    // parsed stays false on any exception above, so onSuccess is skipped whenever
                    // a failure has already been reported.
                    data = (T) commonRes.getMessage();
                    parsed = true;
                } else {// 返回数据失败
                    Type type = new MyParameterizedType(CommonResult.class,
                            new Class[]{String.class});
                    Gson gson = new Gson();
                    CommonResult commonRes = (CommonResult) gson.fromJson(
                            result, type);

                    // On IsSuccess false, Message is read as a String and used as the failure
                    // text; a null Message makes toString throw, which lands in the catch and
                    // reports the parse error instead.
                    onFailure(new MyNetException(commonRes.getMessage().toString()));
                }
            } catch (Exception e) {
                // Reading or parsing the body failed, so this parse error is reported.
                onFailure(new MyNetException("数据解析出错，请稍后重试！"));
            }
            if (parsed) {
                // An exception from the caller's handling is printed, not reported as a parse error.
                try {
                    onSuccess(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {// 伺服器请求失败
            onFailure(new MyNetServiceException("系统错误，请稍后重试！", code));
        }
    }

    /**
     * 请求成功回调
     *
     * @param object 返回参数
     */
    public abstract void onSuccess(T object);
}
