/*
 * Exercises RxOKHttpClient against the shared server, both through its callback form, wrapped by
 * post, and through its observable form. Each test picks an endpoint whose reply takes one path: a
 * success envelope, a refused envelope, an HTTP error status, a body that is no envelope, or no
 * reply at all. It then checks the value or exception type the caller receives. The callbacks also
 * assert their thread, so one delivered off the main looper fails the test.
 */
package com.dallavo.dallavo.net.rxnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallavo.dallavo.bean.http.VersionInfoEntity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;
import com.dallavo.dallavo.net.rxnet.exception.MyNetException;
import com.dallavo.dallavo.net.rxnet.exception.MyNetServiceException;
import com.dallavo.dallavo.net.rxnet.requset.RequestEntity;
import com.dallavo.dallavo.net.rxnet.result.HomeResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/**
 * The {IsSuccess, Message} envelope as RxOKHttpClient hands it on: Message on success, the server's
 * text as MyNetException otherwise, MyNetServiceException for a status other than 200, the
 * transport's own exception when nothing answers; callbacks run on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RxOKHttpClientTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** Posts through RxOKHttpClient.post and waits (bounded) for the callback on the main looper. */
    private static Object post(String url, HashMap<String, String> form) throws InterruptedException {
        // Carries the result from whichever callback fires back to the polling loop below.
        AtomicReference<Object> result = new AtomicReference<>();
        RxOKHttpClient.post(new RequestEntity(url, form), new CommonResultObjCallback<VersionInfoEntity>(VersionInfoEntity.class) {
            @Override
            public void onSuccess(VersionInfoEntity data) {
                // Fails inside the callback if it did not run on the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(data);
            }

            @Override
            public void onFailure(Exception e) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(e);
            }
        });
        // Robolectric's main looper runs only when idled, and the callback is posted there, so the
        // loop alternates idling with short sleeps for at most 15 s.
        for (long end = System.currentTimeMillis() + 15000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", result.get());
        return result.get();
    }

    @Test
    public void successGivesTheMessageAsTheCallersType() throws Exception {
        // getHomeData returns an observable; blockingFirst waits on this thread for its first
        // value.
        HomeResult home = RxHttpManager.getHomeData().blockingFirst();
        assertEquals(2, home.getNewbieZone().size());
        assertTrue(home.getStarTeacher().size() > 0);
        assertTrue(home.getAdvert().get(0).getUrl().startsWith("https://"));

        // Publishing a newer version makes the check-version call succeed; the finally undoes it
        // because failureCarriesTheServersMessage needs no newer version to be set.
        server.http.content.setLatestVersion("2.4.0", "https://m.broker.example/app.apk", false, "Faster charts");
        try {
            VersionInfoEntity v = (VersionInfoEntity) post(Api.CHECK_VERSION, new HashMap<>(java.util.Map.of("version", "2.3.0")));
            assertEquals("2.4.0", v.getNew());
        } finally {
            server.http.content.setLatestVersion(null, null, false, null);
        }
    }

    @Test
    public void failureCarriesTheServersMessage() throws Exception {
        // With no newer version the server answers IsSuccess false, and its message becomes the
        // exception text.
        Object e = post(Api.CHECK_VERSION, new HashMap<>(java.util.Map.of("version", "2.3.0")));
        assertTrue(e instanceof MyNetException);
        assertEquals("已是最新版本", ((Exception) e).getMessage());

        // the same rule in the observable form: an IsSuccess false reply is an error, not a value
        HashMap<String, String> form = new HashMap<>();
        form.put("id", "no-such-teacher");
        // test() subscribes and awaitDone blocks for up to 15 s, so no looper idling is needed
        // here.
        RxOKHttpClient.postCommonResultObjObser(new RequestEntity(Api.GET_DETAIL, form), HomeResult.class)
                .test().awaitDone(15, TimeUnit.SECONDS)
                .assertNoValues()
                .assertError(t -> t instanceof MyNetException && "讲师不存在".equals(t.getMessage()));
    }

    @Test
    public void aStatusOtherThan200IsAServiceError() throws Exception {
        // An unknown path under the CRM host gets 404, which is passed on as httpCode.
        Object e = post(Api.BaseDefaultApi.XSJY_MODULE_API + "/User/NoSuchCall", new HashMap<>());
        assertTrue(e instanceof MyNetServiceException);
        assertEquals(404, ((MyNetServiceException) e).httpCode);
    }

    @Test
    public void aBodyThatIsNoEnvelopeIsAParseError() throws Exception {
        // the user centre answers this one with bare text
        HashMap<String, String> form = new HashMap<>();
        form.put("action", "checkbothexistuser");
        form.put("account", "800001");
        // The reply is plain text, so reading the envelope fails and the client substitutes its
        // own message.
        Object e = post(Api.CHECK_ACCOUNT_TYPE_UC, form);
        assertTrue(e instanceof MyNetException);
        assertEquals("数据解析出错，请稍后重试！", ((Exception) e).getMessage());
    }

    @Test
    public void noAnswerGivesTheTransportError() throws Exception {
        // Nothing answers on this port, so the transport's IOException arrives; if the value is
        // anything else, it is printed in the assertion message.
        Object e = post("https://crmapi.broker.example:4499/User/CheckVersion", new HashMap<>());
        assertTrue(String.valueOf(e), e instanceof IOException);
    }

    @Test
    public void aNullCallbackStillSendsTheRequest() throws Exception {
        // Records the device count first, so the new registration is the entry at index before.
        int before = server.http.content.devices.size();
        RxHttpManager.registerJpush("Simulate");
        // registerJpush passes no callback, so the request is only seen to arrive by polling the
        // server's device list for up to 15 s.
        for (long end = System.currentTimeMillis() + 15000; server.http.content.devices.size() == before
                && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The registration form must carry the tag that was passed in.
        assertTrue(server.http.content.devices.get(before).contains("Tags=Simulate"));
    }
}
