/*
 * Runs the login, SMS code, image captcha, password, register, reset and social-login flows screen
 * by screen. Each test taps through real activities, waits on toasts or finishing screens, and
 * hands each finished screen's result back to its caller with finishInto. SMS and captcha codes
 * are read from the test server by mobile and type: 1 for login, 3 for register, 4 for reset and 8
 * for bind. Accounts that must exist beforehand are made by register, which calls
 * ExpressHttpEngine through call, a helper that waits for the callback's reply. Each test uses its
 * own mobile number.
 */
package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.welneto.commoncontrol.manager.PreferenceManager;
import com.welneto.logistics.AppTest;
import com.welneto.logistics.R;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseCheckSms;
import com.welneto.logistics.network.response.ResponseSocialLogin;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Consumer;

/** The login, register and password jobs, driven through the app's own screens against the server. */
public class LoginJobsTest extends AppTest {

    @Test
    public void smsLoginShowsTheMaskedMobileInTheDrawer() {
        String mobile = "13800010001";
        MainActivity main = home();
        // The login layout in the drawer header opens the login screen.
        main.navigationHeaderView.findViewById(R.id.login_layout).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.login_mobile_edit, mobile);
        click(login, R.id.login_next_button);
        // Type 1 is the SMS code type the login screen requests.
        enterSmsCode(next(VerifyCodeActivity.class), mobile, "1", login);
        assertLoggedIn(login, mobile);
        assertEquals("138****0001", ((TextView) main.navigationHeaderView.findViewById(R.id.textView_user_name)).getText().toString());
    }

    @Test
    public void smsLoginRefusesABadMobileAndAWrongCode() {
        String mobile = "13800010002";
        LoginActivity login = start(LoginActivity.class);
        // The next button is disabled for this 10-digit number, yet clicking it still gives the
        // format toast.
        type(login, R.id.login_mobile_edit, "1380001000");
        assertFalse(login.findViewById(R.id.login_next_button).isEnabled());
        click(login, R.id.login_next_button);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_mobile_edit, mobile);
        click(login, R.id.login_next_button);
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        waitFor(() -> server.lastSmsCode(mobile, "1") != null);
        // Whichever of 000000 and 111111 is not the real code gets typed, so the entered code is
        // always wrong.
        type(verify, R.id.editText_code, server.lastSmsCode(mobile, "1").equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The edit text and the first code cell are joined, so the check passes only if the wrong
        // code cleared both.
        assertEquals("", text(verify, R.id.editText_code) + text(verify, R.id.textView_code_1));
        assertFalse(UserInfoManager.isLogin());
    }

    @Test
    public void aResendTappedAsTheCountdownEndsCountsDownAgain() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_mobile_edit, "13800010011");
        click(login, R.id.login_next_button);
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        TextView resend = verify.findViewById(R.id.verify_code_activity_resend_button);
        waitFor(() -> "60s".equals(text(resend)));
        // the countdown's last second; the user resends before the next tick
        ReflectionHelpers.setField(verify, "resendInterval", 1);
        waitFor(resend::isEnabled);
        click(resend);
        // After the resend, the display has to restart at 60s and then tick to 59s, which shows
        // the new countdown is running.
        waitFor(() -> "60s".equals(text(resend)));
        waitFor(() -> "59s".equals(text(resend)));
    }

    @Test
    public void imageCaptchaLetsTheSmsGoOut() {
        String mobile = "13800010003";
        // Three SMS requests sent straight to the engine for this mobile make the next request
        // from the login screen ask for an image captcha.
        for (int i = 0; i < 3; i++) call(cb -> new ExpressHttpEngine().sendSms(mobile, "1", null, false, cb));
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_mobile_edit, mobile);
        click(login, R.id.login_next_button);
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        // The code from the earlier sends is noted, so the test can later see that a new SMS went
        // out.
        String firstCode = server.lastSmsCode(mobile, "1");
        ImageCodeActivity image = next(ImageCodeActivity.class);
        waitFor(() -> server.kaptchaCode(mobile, "1") != null);
        type(image, R.id.editText_code, "0000");
        // A wrong captcha gives the error toast and clears the first code cell.
        waitFor(() -> "请正确输入验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(image, R.id.textView_code_1));
        type(image, R.id.editText_code, server.kaptchaCode(mobile, "1"));
        waitFor(image::isFinishing);
        finishInto(verify, image);
        // Once the captcha is right, a new SMS is sent, so the latest code differs from the one
        // noted.
        assertFalse(server.lastSmsCode(mobile, "1").equals(firstCode));
        enterSmsCode(verify, mobile, "1", login);
        assertLoggedIn(login, mobile);
    }

    @Test
    public void passwordLogin() {
        String mobile = "13800010004";
        register(mobile, "abc123");
        LoginActivity login = start(LoginActivity.class);
        // The bar's right-hand text switches the login screen to password login.
        click(login, R.id.bar_normal_right_text);
        PasswordLoginActivity password = passwordScreen(login, mobile);
        type(password, R.id.password_login_password_edit, "abc123");
        click(password, R.id.password_login_button);
        waitFor(password::isFinishing);
        finishInto(login, password);
        assertLoggedIn(login, mobile);
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndAnUnknownNumber() {
        String mobile = "13800010005";
        register(mobile, "abc123");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.bar_normal_right_text);
        // An unregistered number is refused before the password screen opens.
        type(login, R.id.login_mobile_edit, "13800010099");
        click(login, R.id.login_next_button);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        PasswordLoginActivity password = passwordScreen(login, mobile);
        type(password, R.id.password_login_password_edit, "abc124");
        click(password, R.id.password_login_button);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the screen open and the user logged out.
        assertFalse(password.isFinishing() || UserInfoManager.isLogin());
    }

    @Test
    public void registerThenLoggedIn() {
        String mobile = "13800010006";
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_register);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.register_mobile_edit, mobile);
        tap(register, R.id.register_checkbox);
        click(register, R.id.register_send_sms);
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        // Type 3 is the SMS type used for registering.
        setPassword(verify, mobile, "3");
        finishInto(register, verify);
        // Results unwind innermost first: the password screen into verify, verify into register,
        // and register into login.
        finishInto(login, register);
        assertLoggedIn(login, mobile);
    }

    @Test
    public void registerRefusesAnUntickedBoxATakenNumberAndBadPasswords() {
        String mobile = "13800010007";
        register(mobile, "abc123");
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_mobile_edit, mobile);
        // The unticked agreement box is refused without any request, so the toast is checked at
        // once with no wait.
        click(register, R.id.register_send_sms);
        assertEquals("请先阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        tap(register, R.id.register_checkbox);
        click(register, R.id.register_send_sms);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.register_mobile_edit, "13800010008");
        click(register, R.id.register_send_sms);
        SetPasswordActivity set = smsCodeChecked(next(VerifyCodeActivity.class), "13800010008", "3");
        // A five-character password fails the format check; six characters pass it, and the
        // mismatched repeat fails next.
        newPassword(set, "abc12", "abc12");
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        newPassword(set, "abc123", "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }

    @Test
    public void resetAForgottenPassword() {
        String mobile = "13800010009";
        register(mobile, "abc123");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.bar_normal_right_text);
        PasswordLoginActivity password = passwordScreen(login, mobile);
        click(password, R.id.password_login_retrieve_password);
        RetrievePasswordActivity retrieve = next(RetrievePasswordActivity.class);
        click(retrieve, R.id.button_retrieve_password_send_sms);
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        // Type 4 is the SMS type used for a password reset.
        setPassword(verify, mobile, "4");
        finishInto(retrieve, verify);
        finishInto(password, retrieve);
        finishInto(login, password);
        assertLoggedIn(login, mobile);
    }

    @Test
    public void retrievePasswordRefusesAnUnregisteredNumber() {
        // createIntent carries the unregistered number, so the send button uses it without
        // anything being typed.
        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class,
                RetrievePasswordActivity.createIntent(RuntimeEnvironment.getApplication(), "13800010098")).setup().get();
        click(retrieve, R.id.button_retrieve_password_send_sms);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void socialLoginIsRefusedAndABoundMobileLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_wechat);
        next(WXEntryActivity.class);
        // The WeChat entry screen reports authorisation as refused.
        waitFor(() -> "已拒绝授权".equals(ShadowToast.getTextOfLatestToast()));
        click(login, R.id.login_qq);
        // With no QQ client installed, the refusal is shown straight away without any request.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoManager.isLogin());

        String mobile = "13800010010";
        // A social login for a WeChat account with no bound mobile returns no token, only
        // thirdAccountId, which the private bindMobile takes to open the bind screen.
        ResponseSocialLogin wechat = (ResponseSocialLogin) call(cb -> new ExpressHttpEngine().socialLogin(1, "wx-13800010010", null, null, cb));
        assertNull(wechat.data.token);
        // bindMobile is private, so it is opened with reflection and setAccessible.
        java.lang.reflect.Method bindMobile = LoginActivity.class.getDeclaredMethod("bindMobile", String.class);
        bindMobile.setAccessible(true);
        bindMobile.invoke(login, wechat.data.thirdAccountId);
        BindMobileActivity bind = next(BindMobileActivity.class);
        type(bind, R.id.bind_mobile_edit, mobile);
        click(bind, R.id.bind_mobile_send_sms);
        assertEquals("请先阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        tap(bind, R.id.bind_mobile_checkbox);
        click(bind, R.id.bind_mobile_send_sms);
        // Type 8 is the SMS type used for binding a mobile.
        enterSmsCode(next(VerifyCodeActivity.class), mobile, "8", bind);
        finishInto(login, bind);
        assertLoggedIn(login, mobile);
    }

    // ---- the user's and the system's part ----
    /** The launcher, with the guide already seen, up to the home screen. */
    private static MainActivity home() {
        // Saving ShowedUserGuide as 1.0 marks the guide as seen, so the splash goes on to
        // MainActivity.
        PreferenceManager.saveString("ShowedUserGuide", "1.0");
        start(SplashActivity.class);
        return next(MainActivity.class);
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // Each screen is started alone with an explicit intent and taken through setup.
        return Robolectric.buildActivity(screen, new android.content.Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The SMS code, then the screen's result handed back to its caller. */
    private static void enterSmsCode(VerifyCodeActivity verify, String mobile, String type, Activity caller) {
        typeSmsCode(verify, mobile, type);
        // The test waits until the verify screen finishes, so its result is set before finishInto
        // hands it to the caller.
        waitFor(verify::isFinishing);
        finishInto(caller, verify);
    }

    /**
     * For register and reset, a correct code leads on to SetPasswordActivity instead of finishing
     * the verify screen.
     */
    private static SetPasswordActivity smsCodeChecked(VerifyCodeActivity verify, String mobile, String type) {
        typeSmsCode(verify, mobile, type);
        return next(SetPasswordActivity.class);
    }

    private static void newPassword(SetPasswordActivity set, String password, String repeat) {
        type(set, R.id.set_password_edit, password);
        type(set, R.id.set_password_repeat_edit, repeat);
        click(set, R.id.set_password_confirm);
    }

    /** After the SMS step of a register or reset: a new password, typed twice. */
    private static void setPassword(VerifyCodeActivity verify, String mobile, String type) {
        SetPasswordActivity set = smsCodeChecked(verify, mobile, type);
        newPassword(set, "xyz789", "xyz789");
        // The set-password screen has to finish and return its result before verify can finish
        // too.
        waitFor(set::isFinishing);
        finishInto(verify, set);
        assertTrue(verify.isFinishing());
    }

    /** The number typed on the login screen, whose next step is the password screen. */
    private static PasswordLoginActivity passwordScreen(LoginActivity login, String mobile) {
        type(login, R.id.login_mobile_edit, mobile);
        click(login, R.id.login_next_button);
        return next(PasswordLoginActivity.class);
    }

    private static void assertLoggedIn(LoginActivity login, String mobile) {
        // A login counts only if the login screen finishes, the success toast shows, the user is
        // logged in and the stored mobile matches.
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfoManager.isLogin());
        assertEquals(mobile, UserInfoManager.getUserInfo().mobile);
    }

    /** A user registered earlier (another phone): the register calls the app's screens make. */
    private static void register(String mobile, String password) {
        // The same three calls the register screens make, in order: send a type 3 SMS, check the
        // code the server recorded, then register with check.data.
        call(cb -> new ExpressHttpEngine().sendSms(mobile, "3", null, false, cb));
        ResponseCheckSms check = (ResponseCheckSms) call(cb -> new ExpressHttpEngine().checkSMSCode(mobile, server.lastSmsCode(mobile, "3"), "3", cb));
        call(cb -> new ExpressHttpEngine().register(mobile, password, check.data, cb));
    }

    private static Object call(Consumer<ExpressHttpCallback> request) {
        // The one-element array lets the anonymous callback hand its reply back to this method.
        Object[] reply = new Object[1];
        request.accept(new ExpressHttpCallback() {
            public void onSuccess(Object obj) { reply[0] = obj; }
            // A failure reply fails the test at once by throwing from inside the callback.
            public void onFailure(String error) { throw new AssertionError(error); }
        });
        // The wait ends only once a non-null reply has been stored.
        waitFor(() -> reply[0] != null);
        return reply[0];
    }
}
