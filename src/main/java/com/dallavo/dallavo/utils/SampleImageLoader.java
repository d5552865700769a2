/*
 * Loads an image from a URL into an ImageView. The download is given to SyncUtil as the back step,
 * and the ui step casts its argument to the byte array that back returns. getPicByte makes a
 * blocking call on HttpHelper's shared OkHttp client and reads the whole body into memory.
 */
package com.dallavo.dallavo.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.dallavo.dallavo.net.HttpHelper;
import com.dallavo.dallavo.tools.SyncUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class SampleImageLoader
{
    public void getPicture(final String url, final ImageView imageView)
    {
        SyncUtil sync = SyncUtil.newSync();
        sync.run(new SyncUtil.RunBack() {
            @Override
            public Object back() {
                return getPicByte(url);
            }
        }, new SyncUtil.RunUI() {
            @Override
            public void ui(Object object) {
                // A null result means the request failed or the status was not 200, so the view
                // keeps whatever image it already had.
                if (object != null) {
                    byte[] pic = (byte[]) object;
                    // The full array is decoded at its original size, with no sampling options.
                    Bitmap bitmap = BitmapFactoryInstrumentation.decodeByteArray(pic, 0,
                            pic.length);
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 通过url获取图片数据
     */
    private byte[] getPicByte(String url)
    {
        // Stays null unless the status is exactly 200. Any other code, including other 2xx codes,
        // and any IOException return null.
        byte[] res = null;
        try
        {
            // 获取图片的输入流
            Request.Builder builder = new Request.Builder().url(url);
            Request request;
            if (builder instanceof Request.Builder) {
                request = OkHttp3Instrumentation.build((Request.Builder)builder);
            } else {
                request = builder.build();
            }
            // execute() blocks the calling thread until the response arrives, so this must not run
            // on Android's main thread.
            Response response = HttpHelper.helper().client().newCall(request).execute();
            try
            {
            if (response.code() == 200)
            {
                InputStream fis = response.body().byteStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Copies the body in 1024-byte chunks until read returns -1, so the whole image is
                // held in memory.
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = fis.read(bytes)) != -1)
                {
                    bos.write(bytes, 0, len);
                }
                res = bos.toByteArray();
                bos.close();
                fis.close();
            }
            }
            finally
            {
                // Closing the body in finally releases the connection even when the status is not
                // 200 or reading throws.
                response.body().close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return res;
    }
}
