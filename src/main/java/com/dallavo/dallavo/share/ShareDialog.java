/*
 * Bottom-anchored dialog that shares a link, title, text and launcher-icon image to QQ, QZone,
 * WeChat, WeChat Moments, Weibo or Alipay through ShareSDK. The theme constructor inflates the
 * layout, writes the icon to external storage to get an image path, and wires each button. The
 * public constructors delegate to it, then store the share fields and initialize ShareSDK with a
 * key from SysUtil.getAppMetaData. Each click builds that platform's ShareParams from the fields,
 * shares with the common mPlatformActionListener, and logs an event under category; results come
 * back as Handler messages that show a toast.
 */
package com.dallavo.dallavo.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sharesdk.alipay.friends.Alipay;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.SysUtil;
import com.dallavo.dallavo.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 分享的自定义对话框
 */
public class ShareDialog extends Dialog {
    /**
     * Filled by ShareDialog$$ViewBinder; the click listeners below find their views through
     * findViewById instead, so they do not rely on these fields.
     */
    @Bind(R.id.ll_foriner)
    LinearLayout llForiner;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.share_qq_friends)
    TextView shareQqFriends;
    @Bind(R.id.share_wechat_friends)
    TextView shareWechatFriends;
    @Bind(R.id.share_weibo)
    TextView shareWeibo;
    @Bind(R.id.share_qq_qzone)
    TextView shareQqQzone;
    @Bind(R.id.share_wechat_friends_circle)
    TextView shareWechatFriendsCircle;
    @Bind(R.id.share_alipay)
    TextView shareAlipay;

    /**
     * 分享结果提示用的handler
     */
    Handler mHandler = new Handler() {

        // The no-argument Handler binds to the Looper of the thread that built the dialog, so
        // toasts for platform results run there. Codes 1, 2 and 3 come from
        // mPlatformActionListener, and any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.showShortToast(context, "分享成功");
                    break;
                case 2:
                    ToastUtils.showShortToast(context, "分享失败");
                    break;

                case 3:
                    ToastUtils.showShortToast(context, "已取消操作");
                    break;
            }

        }

    };


    /* 分享平台监听 */
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {

        // Each callback only posts a code to mHandler instead of showing the toast itself: 1 for
        // complete, 2 for error, 3 for cancel. The platform, action and result arguments are not
        // used.
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            mHandler.sendEmptyMessage(1);

        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            mHandler.sendEmptyMessage(2);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            mHandler.sendEmptyMessage(3);
        }
    };
    /**
     * Set by the three public constructors after this(...) returns; mHandler reads it when it
     * shows a toast.
     */
    private Context context;


    /* 分享内容 */
    private String baseUrl, titleOne, titleTwo = "明远贵金属开户即送150美元，试试你的投资潜力。盈利你取走，亏损我买单。还有500元微信红包等你拿。";
    /**
     * Label passed to EventCountUtil.sendEvent on every share click; only the five-argument
     * constructor replaces this default.
     */
    private String category = "行情-分享";

    /**
     * 分享集合的dialog
     * @param context
     * @param theme
     */
    public ShareDialog(final Context context, int theme) {
        // Field initializers such as mHandler, mPlatformActionListener, titleTwo and category run
        // right after this super call, before the listeners below are created.
        super(context, theme);
        // 获取图片路径
        final String imagePath = imagePath(context, R.mipmap.ic_launcher);

        // Inflated without a parent; listeners are attached through findViewById on this view, and
        // it becomes the content view only after all of them are set.
        View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
        // 点击监听
        view.findViewById(R.id.share_qq_friends).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Listeners read titleOne, titleTwo and baseUrl when clicked, not when registered,
                // so they see the values the delegating constructors store after this(...).
                QQ.ShareParams sp = new QQ.ShareParams();
                // 设置分享的标题
                sp.setTitle(titleOne);
                // 设置分享的内容
                sp.setText(titleTwo);
                // 图片的路径
                sp.setImagePath(imagePath);
                // 点击跳转的链接
                sp.setTitleUrl(baseUrl);

                // The listener is set before share so that completion, error and cancel are all
                // routed to mHandler.
                Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
                qq.setPlatformActionListener(mPlatformActionListener);
                qq.share(sp);
                EventCountUtil.sendEvent(category, "QQ", "分享");
            }
        });
        view.findViewById(R.id.share_qq_qzone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QZone.ShareParams sp = new QZone.ShareParams();
                // 设置分享的标题
                sp.setTitle(titleOne);
                sp.setText(titleTwo);
                // 图片的路径
                sp.setImagePath(imagePath);
                sp.setTitleUrl(baseUrl);

                Platform qZone = ShareSDK.getPlatform(context, QZone.NAME);
                qZone.setPlatformActionListener(mPlatformActionListener);
                qZone.share(sp);
                EventCountUtil.sendEvent(category, "QQ空间", "分享");
            }
        });
        view.findViewById(R.id.share_wechat_friends).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // WeChat and Moments use SHARE_WEBPAGE, so baseUrl goes into setUrl, not into
                // setTitleUrl as it does for QQ and QZone.
                Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
                Wechat.ShareParams sp = new Wechat.ShareParams();
                // 网页的形式
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setUrl(baseUrl);
                sp.setText(titleTwo);
                sp.setTitle(titleOne);
                sp.setImagePath(imagePath);
                weixin.setPlatformActionListener(mPlatformActionListener);
                weixin.share(sp);
                EventCountUtil.sendEvent(category, "微信", "分享");
            }
        });
        view.findViewById(R.id.share_wechat_friends_circle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Platform weChatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setUrl(baseUrl);
                sp.setText(titleTwo);
                sp.setTitle(titleOne);
                sp.setImagePath(imagePath);
                weChatMoments.setPlatformActionListener(mPlatformActionListener);
                weChatMoments.share(sp);
                EventCountUtil.sendEvent(category, "朋友圈", "分享");
            }
        });
        view.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Weibo params get no title or URL field, so all three are joined into the text as
                // titleTwo, titleOne, baseUrl with no separator; "B", "T", "U" gives "BTU".
                Platform wb = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                // text + title + url
                sp.setText(titleTwo + titleOne + baseUrl);
                sp.setImagePath(imagePath);
                wb.setPlatformActionListener(mPlatformActionListener);
                wb.share(sp);
                EventCountUtil.sendEvent(category, "微博", "分享");
            }
        });

        //支付宝
        view.findViewById(R.id.share_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alipay uses the generic Platform.ShareParams rather than a platform subclass,
                // still as a web page share.
                Platform alipay = ShareSDK.getPlatform(context, Alipay.NAME);
                Platform.ShareParams sp1 = new Platform.ShareParams();
                // 网页的形式
                sp1.setShareType(Platform.SHARE_WEBPAGE);
                sp1.setUrl(baseUrl);
                sp1.setText(titleTwo);
                sp1.setTitle(titleOne);
                sp1.setImagePath(imagePath);
                alipay.setPlatformActionListener(mPlatformActionListener);
                alipay.share(sp1);
                EventCountUtil.sendEvent(category, "支付宝", "分享");
            }
        });

        //取消
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; no share call or event is sent.
                dismiss();
            }
        });

        // Calls the Dialog implementation directly with the inflated view once every listener is
        // attached.
        super.setContentView(view);
    }

    /**
     * 构造函数
     * @param context
     * @param baseUrl 跳转url
     * @param titleOne 标题
     * @param titleTwo 正文标题
     */

    public ShareDialog(Context context, String baseUrl, String titleOne, String titleTwo) {
        // Delegating first builds the layout and listeners; the assignments that follow are read
        // later, at click time.
        this(context, R.style.MyAnimDialog);
        this.context = context;
        this.baseUrl = baseUrl;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        //获取下ShareSdk的appKey
        String key = SysUtil.getAppMetaData(context, "ShareSDK_AppKey");
        // ShareSDK is initialized on every construction, after the fields are set, with the key
        // looked up under "ShareSDK_AppKey".
        ShareSDK.initSDK(context, key);
    }

    /**
     * Same as the four-argument constructor but also replaces category, so events from this dialog
     * are logged under the caller's label.
     */
    public ShareDialog(Context context, String baseUrl, String titleOne, String titleTwo, String category) {
        this(context, R.style.MyAnimDialog);
        this.context = context;
        this.baseUrl = baseUrl;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.category = category;
        //获取下ShareSdk的appKey
        String key = SysUtil.getAppMetaData(context, "ShareSDK_AppKey");
        ShareSDK.initSDK(context, key);
    }

    /**
     * 分享app
     * @param context
     * @param baseUrl
     * @param titleOne
     */
    public ShareDialog(Context context, String baseUrl, String titleOne) {
        // Variant for sharing the app: titleTwo is not assigned, so it keeps its field-initializer
        // text.
        this(context, R.style.MyAnimDialog);
        this.context = context;
        this.baseUrl = baseUrl;
        this.titleOne = titleOne;
        ShareSDK.initSDK(context, SysUtil.getAppMetaData(context, "ShareSDK_AppKey"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is adjusted in onCreate so the dialog sits at the bottom and nearly fills the
        // screen width.
        Window dialogWindow = getWindow();
        dialogWindow.getAttributes();
        WindowManager manager = getWindow().getWindowManager();
        Display d = manager.getDefaultDisplay();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // 95% of the default display width, truncated toward zero: a 1080-pixel display gives
        // 1026.
        p.width = (int) (d.getWidth() * 0.95);
        // With BOTTOM gravity, y shifts the dialog 20 pixels up from the bottom edge.
        p.y = 20;
        // The changed attributes take effect only once they are set back on the window.
        dialogWindow.setAttributes(p);
    }

    /**
     * 获取分享图片的路径
     * @param mContext
     * @param id
     * @return 图片路径，失败时为null
     */
    static public String imagePath(Context mContext, int id) {
        // Every call targets the same file under external storage, so each call overwrites the
        // previous image. The path is computed before the try and is returned unless a later step
        // throws.
        File myCaptureFile = new File(Environment.getExternalStorageDirectory(), "Mingyuan/share/ic_image.jpg");
        String imagePath = myCaptureFile.getAbsolutePath();
        try {
            // Parent directories and the file are created only when missing, but the image is
            // rewritten on every call.
            if (!myCaptureFile.exists()) {
                myCaptureFile.getParentFile().mkdirs();
                myCaptureFile.createNewFile();
            }
            // If decoding yields a null bitmap, compress throws and the catch turns the result
            // into null.
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(), id);
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            try {
                // JPEG at quality 100; JPEG has no alpha channel, so a transparent icon background
                // is not kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws, and
                // that exception still reaches the outer catch.
                fos.close();
            }
        } catch (Throwable t) {
            // Any failure, such as unavailable storage or an I/O error, returns null instead of a
            // path, and the constructor passes that value to every ShareParams.
            imagePath = null;
        }
        return imagePath;
    }

}
