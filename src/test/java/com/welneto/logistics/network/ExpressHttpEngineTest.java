/*
 * Drives ExpressHttpEngine through one login sequence against the test server. An SMS code is
 * requested, and a quick login with a code other than the issued one is refused. A login with the
 * issued code then succeeds, and its access token fetches the user's info. Each request goes
 * through call, which blocks until a callback fills the reply slot.
 */
package com.welneto.logistics.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welneto.logistics.AppTest;
import com.welneto.logistics.network.response.ErrorCodeEnum;
import com.welneto.logistics.network.response.ResponseQuickLogin;
import com.welneto.logistics.network.response.ResponseUserInfo;

import org.junit.Test;

/** The engine's SMS login, then the user info with the token it returned, against the server. */
public class ExpressHttpEngineTest extends AppTest {

    /**
     * Runs one request and blocks in waitFor until either callback fires. It returns the response
     * object on success or the error string on failure. The one-element array lets the anonymous
     * callback hand its result back to this method.
     */
    private static Object call(java.util.function.Consumer<ExpressHttpCallback> request) {
        Object[] reply = new Object[1];
        request.accept(new ExpressHttpCallback() {
            public void onSuccess(Object obj) { reply[0] = obj; }
            public void onFailure(String error) { reply[0] = error; }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void smsLoginThenUserInfo() {
        String mobile = "13700137001";
        ExpressHttpEngine engine = new ExpressHttpEngine();
        call(cb -> engine.sendSms(mobile, "1", null, false, cb));

        // The wrong code is whichever of "000000" and "111111" the server did not issue, so it
        // differs from the real code whatever was sent.
        ResponseQuickLogin wrong = (ResponseQuickLogin) call(cb -> engine.quickLogin(mobile, "000000".equals(server.lastSmsCode(mobile, "1")) ? "111111" : "000000", cb));
        assertEquals(ErrorCodeEnum.SMS_ERROR, wrong.getErrorCodeEnum());

        ResponseQuickLogin login = (ResponseQuickLogin) call(cb -> engine.quickLogin(mobile, server.lastSmsCode(mobile, "1"), cb));
        assertTrue(login.isSuccess());
        // parseInt throws, failing the test, unless expires_in is a decimal integer string.
        Integer.parseInt(login.data.expires_in);

        ResponseUserInfo user = (ResponseUserInfo) call(cb -> engine.requestLoginUserInfo(login.data.access_token, cb));
        assertTrue(user.isSuccess());
        assertEquals(mobile, user.data.mobile);
    }
}
