/*
 * Parses raw JSON envelopes with fastjson into ResponseBase. It checks how the code field drives
 * isSuccess, the kick flag and the kick-or-expiry notice, and the mapping to ErrorCodeEnum. Each
 * case builds its envelope with parse, so no server is involved.
 */
package com.welneto.logistics.network.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The envelope rules every server reply passes through. */
@RunWith(RobolectricTestRunner.class)
public class ResponseBaseTest {

    private static ResponseBase parse(String json) {
        return JSON.parseObject(json, ResponseBase.class);
    }

    @Test
    public void successIsFe0200InAnyCase() {
        // The success code passes in lower case here, while the failure codes are written in upper
        // case. An envelope with no code at all is not a success.
        assertTrue(parse("{\"code\":\"fe0200\",\"message\":\"ok\"}").isSuccess());
        assertFalse(parse("{\"code\":\"FE0500\",\"message\":\"busy\"}").isSuccess());
        assertFalse(parse("{}").isSuccess());
    }

    @Test
    public void kickAndExpiryGiveTheServerMessage() {
        ResponseBase kick = parse("{\"code\":\"FE0502\",\"message\":\"elsewhere\"}");
        assertTrue(kick.isLoginKick());
        // FE0502 counts as a kick and FE0401 does not, yet both return the server's message as the
        // notice. Any other code, such as FE0405, gives a null notice, and so does a missing code.
        assertEquals("elsewhere", kick.getLoginKickOrExpireNotice());
        ResponseBase expired = parse("{\"code\":\"FE0401\",\"message\":\"expired\"}");
        assertFalse(expired.isLoginKick());
        assertEquals("expired", expired.getLoginKickOrExpireNotice());
        assertNull(parse("{\"code\":\"FE0405\"}").getLoginKickOrExpireNotice());
        assertNull(parse("{}").getLoginKickOrExpireNotice());
        assertFalse(parse("{}").isLoginKick());
    }

    @Test
    public void sharedCodesResolveToTheFirstDeclaredConstant() {
        // The test expects FE0405 to map to SMS_ERROR and FE0404 to SOURCE_NOT_FOUND. An unknown
        // code and a missing code both fall back to ERROR_NONE, and an unknown code has an empty
        // description.
        assertEquals(ErrorCodeEnum.SMS_ERROR, parse("{\"code\":\"FE0405\"}").getErrorCodeEnum());
        assertEquals(ErrorCodeEnum.SOURCE_NOT_FOUND, ErrorCodeEnum.codeToSelf("FE0404"));
        assertEquals(ErrorCodeEnum.ERROR_NONE, parse("{}").getErrorCodeEnum());
        assertEquals(ErrorCodeEnum.ERROR_NONE, ErrorCodeEnum.codeToSelf("XX9999"));
        assertEquals("", ErrorCodeEnum.codeToDescription("XX9999"));
    }
}
