/*
 * Walks the account screens the way a user reaches them, against the test server. The flows cover
 * profile edits, password change and first-time set, SMS-checked password reset, mobile change,
 * social account unlinking, account deletion and real-name verification. Each test logs in its own
 * mobile number, opens the starting activity, clicks views and follows the started activities with
 * next. Server replies arrive asynchronously, so results are awaited with waitFor rather than
 * asserted at once. A direct password login through the engine checks what the server stored,
 * apart from what the screens show.
 */
package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welneto.logistics.AppTest;
import com.welneto.logistics.R;
import com.welneto.logistics.login.LoginError;
import com.welneto.logistics.login.SocialType;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseQuickLogin;
import com.welneto.logistics.utils.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Issue 10, jobs 1-7: the account's own screens, from where each job starts. */
public class AccountJobsTest extends AppTest {

    @Test
    public void profileAvatarSexAndBirthdayAreSavedAndShown() throws Exception {
        // Going through home opens the profile from the real main screen after the splash.
        MainActivity main = home("13800020001");
        main.findViewById(R.id.login_layout).performClick();
        UserInfoDetailActivity profile = next(UserInfoDetailActivity.class);
        TextView sex = profile.findViewById(R.id.textView_sex), birthday = profile.findViewById(R.id.textView_birthday);
        // The profile fills its fields asynchronously, so the test waits until the sex field shows
        // its first value before editing anything.
        waitFor(() -> "保密".equals(sex.getText().toString()));

        // Avatar: a photo picked from the gallery.
        profile.findViewById(R.id.layout_avatar).performClick();
        // idle lets the click's dialog show before the test reads it.
        idle();
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The dialog's list is measured and laid out by hand. Without a layout,
        // findViewHolderForAdapterPosition has no view holder to return for position 1.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult gallery;
        // Starts made without a result carry a negative request code; they are skipped until the
        // start made for a result appears.
        do {
            gallery = shadowOf(profile).getNextStartedActivityForResult();
        } while (gallery.requestCode < 0);
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.jpg");
        // A 2000x1500 JPEG is written to the app's external files directory, so the screen has a
        // real, large image to read.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Feeding the file's Uri back as the picker's result starts the avatar update. The stored
        // avatar URL must then point at the test server's own port.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> UserInfoManager.getUserInfo().avatar != null);
        assertTrue(UserInfoManager.getUserInfo().avatar.startsWith("http://127.0.0.1:" + server.getPort() + "/"));

        profile.findViewById(R.id.layout_sex).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog is set to index 1, which must appear in the sex
        // field as "女" once submitted.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        submit(picker);
        waitFor(() -> "女".equals(sex.getText().toString()));

        profile.findViewById(R.id.layout_birthday).performClick();
        idle();
        picker = ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the field must read 1985-05-20.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1985, 4, 20);
        submit(picker);
        waitFor(() -> "1985-05-20".equals(birthday.getText().toString()));
        // The latest toast shows the server accepted the last edit.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordWithTheOldOne() {
        // The account gets a known old password before the settings screen opens.
        loginWithPassword("13800020002", "old12345");
        AppSettingAccount account = Robolectric.buildActivity(AppSettingAccount.class).setup().get();
        changeInSettings(account, "old12345", "new12345");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A direct password login with the new password shows the server stored the change, not
        // just that the screen closed.
        assertTrue(passwordLogin("13800020002", "new12345"));
    }

    @Test
    public void changePasswordWaitsForBothFieldsAndRefusesAWrongOldOne() {
        loginWithPassword("13800020003", "old12345");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        View confirm = change.findViewById(R.id.change_password_confirm_button);
        // With the old field still empty, a valid new password alone leaves the button disabled.
        type(change, R.id.change_password_edit_new, "new12345");
        assertFalse(confirm.isEnabled());
        type(change, R.id.change_password_edit_old, "wrong123");
        // "new-1" keeps the button disabled even with both fields filled, so the screen checks the
        // new password's form as well as its presence.
        type(change, R.id.change_password_edit_new, "new-1");
        assertFalse(confirm.isEnabled());
        type(change, R.id.change_password_edit_new, "new12345");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The refusal comes from the server, so its toast is awaited. The screen stays open and
        // the new password never takes effect.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertFalse(passwordLogin("13800020003", "new12345"));
    }

    @Test
    public void setPasswordBySmsWithTheSmsStepsToken() {
        String mobile = "13800020004";
        loginWithPassword(mobile, "old12345");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The SMS path asks for confirmation before it opens the code screen.
        change.findViewById(R.id.change_password_set_password_button).performClick();
        confirmDialog();
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        // This flow uses SMS type "2"; the mobile change below uses "5" and deletion uses "7".
        typeSmsCode(verify, mobile, "2");
        SetPasswordActivity set = next(SetPasswordActivity.class);
        type(set, R.id.set_password_edit, "sms12345");
        type(set, R.id.set_password_repeat_edit, "sms12345");
        set.findViewById(R.id.set_password_confirm).performClick();
        // The set screen finishes only after the server accepts the password. The verify and
        // change screens are then finished into in turn, innermost first, and the change screen
        // must end up finishing too.
        waitFor(set::isFinishing);
        finishInto(verify, set);
        finishInto(change, verify);
        assertTrue(change.isFinishing());
        assertTrue(passwordLogin(mobile, "sms12345"));
    }

    @Test
    public void aUserWithoutPasswordSetsTheFirstOneWithoutSms() {
        loginAs("13800020005");
        AppSettingAccount account = Robolectric.buildActivity(AppSettingAccount.class).setup().get();
        // For a user with no password, the same settings row opens SetPasswordActivity directly,
        // with no SMS step and no old password.
        account.findViewById(R.id.set_password).performClick();
        SetPasswordActivity set = next(SetPasswordActivity.class);
        type(set, R.id.set_password_edit, "first123");
        type(set, R.id.set_password_repeat_edit, "first123");
        set.findViewById(R.id.set_password_confirm).performClick();
        waitFor(set::isFinishing);
        // the first password is now the old one to change (a login here would end this session)
        changeInSettings(account, "first123", "second12");
        assertTrue(passwordLogin("13800020005", "second12"));
    }

    @Test
    public void changeTheMobile() {
        loginAs("13800020006");
        AppSettingAccount account = Robolectric.buildActivity(AppSettingAccount.class).setup().get();
        account.findViewById(R.id.change_mobile).performClick();
        ChangeMobileActivity change = next(ChangeMobileActivity.class);
        // The change screen shows the current mobile in full; the settings row later shows it
        // masked.
        assertEquals("13800020006", ((TextView) change.findViewById(R.id.change_mobile_current)).getText().toString());
        change.findViewById(R.id.change_mobile_confirm_button).performClick();
        SetMobileActivity set = next(SetMobileActivity.class);
        type(set, R.id.set_mobile_edit, "13800020007");
        set.findViewById(R.id.set_mobile_confirm_button).performClick();
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        // The code is sent to the new mobile, under SMS type "5".
        typeSmsCode(verify, "13800020007", "5");
        waitFor(verify::isFinishing);
        finishInto(set, verify);
        finishInto(change, set);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        finishInto(account, change);
        // After the change, the settings row shows the new number with its middle four digits
        // masked.
        assertEquals("138****0007", ((TextView) account.findViewById(R.id.change_mobile)
                .findViewById(R.id.setting_item_right_text)).getText().toString());
        assertEquals("13800020007", UserInfoManager.getUserInfo().mobile);
    }

    @Test
    public void aNewMobileThatIsTheSameOrTakenIsRefused() {
        // 13800020009 is logged in first so that it exists on the server as a taken number. The
        // session then belongs to 13800020008.
        loginAs("13800020009");
        loginAs("13800020008");
        SetMobileActivity set = Robolectric.buildActivity(SetMobileActivity.class).setup().get();
        View confirm = set.findViewById(R.id.set_mobile_confirm_button);
        // Ten digits keep the confirm button disabled.
        type(set, R.id.set_mobile_edit, "1380002000");
        assertFalse(confirm.isEnabled());
        type(set, R.id.set_mobile_edit, "13800020008");
        // The same-number check gives its toast without waitFor, so it runs before any request.
        // The taken-number refusal comes from the server and is awaited.
        confirm.performClick();
        assertEquals("新手机号与当前手机号相同", ShadowToast.getTextOfLatestToast());
        type(set, R.id.set_mobile_edit, "13800020009");
        confirm.performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started after either refusal, so the code step never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unlinkAnAccountTheServerHolds() {
        loginAs("13800020010");
        boolean[] done = new boolean[1];
        // The WeChat link is made on the server through the engine, so the bind screen finds it
        // already held.
        new ExpressHttpEngine().socialThirdAccountBindInAccount(SocialType.WeXin.getCode(), "wx-13800020010", null, null, callback(done));
        waitFor(() -> done[0]);
        AppSettingAccount account = Robolectric.buildActivity(AppSettingAccount.class).setup().get();
        account.findViewById(R.id.bind_account).performClick();
        BindAccountActivity bind = next(BindAccountActivity.class);
        TextView weixin = bind.findViewById(R.id.textView_tip_weixin);
        // The bind screen loads each link state asynchronously, so the WeChat label is awaited
        // before the QQ label is read.
        waitFor(() -> "已绑定".equals(weixin.getText().toString()));
        assertEquals("未绑定", ((TextView) bind.findViewById(R.id.textView_tip_qq)).getText().toString());
        bind.findViewById(R.id.layout_bind_weixin).performClick();
        // Tapping a linked account asks for confirmation before it unlinks.
        confirmDialog();
        waitFor(() -> "未绑定".equals(weixin.getText().toString()));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkingMeetsTheRefusingSignIn() {
        loginAs("13800020011");
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        bind.findViewById(R.id.layout_bind_qq).performClick();
        // The QQ sign-in fails at once with QQNotInstalled. No dialog is left showing and the QQ
        // label keeps its unlinked text.
        assertEquals(LoginError.QQNotInstalled.getMessage(), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未绑定", ((TextView) bind.findViewById(R.id.textView_tip_qq)).getText().toString());
    }

    @Test
    public void deleteTheAccount() {
        loginAs("13800020012");
        AppSettingAccount account = Robolectric.buildActivity(AppSettingAccount.class).setup().get();
        account.findViewById(R.id.account_setting_delete_account).performClick();
        DeleteAccountActivity delete = next(DeleteAccountActivity.class);
        // The note names the account by its masked mobile.
        assertTrue(((TextView) delete.findViewById(R.id.delete_account_note)).getText().toString().contains("138****0012"));
        delete.findViewById(R.id.delete_account_delete_button).performClick();
        confirmDialog();
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        typeSmsCode(verify, "13800020012", "7");
        // The server's confirmation arrives as a dialog whose title names the full mobile.
        // Confirming it closes the screens back to settings, which finishes as well, and the user
        // is logged out.
        waitFor(() -> "账号13800020012已注销".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_prompt_title)).getText().toString()));
        confirmDialog();
        finishInto(delete, verify);
        finishInto(account, delete);
        assertTrue(account.isFinishing());
        assertFalse(UserInfoManager.isLogin());
    }

    @Test
    public void aWrongCodeKeepsTheAccount() {
        loginAs("13800020013");
        // The code screen is started directly with the DeleteAccount type. The test waits until
        // the server holds a type "7" code for this mobile.
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, VerifyCodeActivity.createIntent(
                RuntimeEnvironment.getApplication(), "13800020013", VerifyCodeType.DeleteAccount, null)).setup().get();
        waitFor(() -> server.lastSmsCode("13800020013", "7") != null);
        // The wrong code is whichever of two values the server did not send. No button is clicked,
        // so typing the code alone submits it.
        type(verify, R.id.editText_code, server.lastSmsCode("13800020013", "7").equals("000000") ? "111111" : "000000");
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code clears the field, keeps the screen open and leaves the user logged in.
        assertEquals("", ((TextView) verify.findViewById(R.id.editText_code)).getText().toString());
        assertFalse(verify.isFinishing());
        assertTrue(UserInfoManager.isLogin());
    }

    @Test
    public void realNameVerificationFromTheDrawer() {
        MainActivity main = home("13800020014");
        TextView state = main.findViewById(R.id.textView_verify_state);
        assertEquals("去实名认证", state.getText().toString());
        state.performClick();
        AuthenticationActivity verify = next(AuthenticationActivity.class);
        // The form's views appear after an asynchronous load, so the front photo button is awaited
        // before it is tapped.
        waitFor(() -> verify.findViewById(R.id.authentication_photo_front) != null);
        verify.findViewById(R.id.authentication_photo_front).performClick();
        View done = verify.findViewById(R.id.authentication_done_button);
        // After the front photo tap alone, the test expects the done button to appear along with
        // the pass toast.
        waitFor(() -> done.getVisibility() == View.VISIBLE);
        assertEquals("认证通过", ShadowToast.getTextOfLatestToast());
        done.performClick();
        finishInto(main, verify);
        // Back on home, the drawer label shows the verified state.
        assertEquals("已实名认证", state.getText().toString());

        // Opened again, the screen shows the record the server holds.
        state.performClick();
        // For a verified user the screen shows the server's record, with name and ID fields,
        // instead of the form; those views are awaited too.
        AuthenticationActivity record = next(AuthenticationActivity.class);
        waitFor(() -> record.findViewById(R.id.authentication_result_name) != null);
        assertEquals("张三", ((TextView) record.findViewById(R.id.authentication_result_name)).getText().toString());
        assertTrue(((TextView) record.findViewById(R.id.authentication_result_id)).getText().toString().startsWith("44030419900101"));
        assertTrue(UserInfoManager.isLogin());
        // Viewing the record neither logs out nor starts another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void realNameVerifiedElsewhereWhileTheFormIsOpen() {
        MainActivity main = home("13800020015");
        main.findViewById(R.id.textView_verify_state).performClick();
        AuthenticationActivity verify = next(AuthenticationActivity.class);
        waitFor(() -> verify.findViewById(R.id.authentication_photo_front) != null);
        // the same user passes the check on another phone; here the server refuses a new token
        verifyRealName();
        // The user is already verified on the server, so the tap gets the already-verified toast
        // and the form stays open.
        verify.findViewById(R.id.authentication_photo_front).performClick();
        waitFor(() -> "您已完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
    }

    /** Logged in, through the launcher: the splash loads the app's config and opens home. */
    private static MainActivity home(String mobile) {
        loginAs(mobile);
        // Building the splash from the package's launch intent makes it act as a real launch,
        // which then opens MainActivity.
        Robolectric.buildActivity(SplashActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
        return next(MainActivity.class);
    }

    /** A user who has a password, logged in again so the app knows it. */
    private static void loginWithPassword(String mobile, String password) {
        loginAs(mobile);
        boolean[] done = new boolean[1];
        // A null old password sets the account's first password on the server.
        new ExpressHttpEngine().changePassword(null, password, callback(done));
        waitFor(() -> done[0]);
        loginAs(mobile);
    }

    /** 登录密码 in the account settings must open the change screen, which takes the old password. */
    private void changeInSettings(AppSettingAccount account, String oldPassword, String newPassword) {
        // For a user with a password, this row opens the change screen.
        account.findViewById(R.id.set_password).performClick();
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        type(change, R.id.change_password_edit_old, oldPassword);
        type(change, R.id.change_password_edit_new, newPassword);
        change.findViewById(R.id.change_password_confirm_button).performClick();
        // Finishing is the screen's sign that the server accepted the change.
        waitFor(change::isFinishing);
    }

    private static boolean passwordLogin(String mobile, String password) {
        // Blocks until the login reply arrives. A failure callback throws, so false means only
        // that the server answered and refused the credentials.
        ResponseQuickLogin[] reply = new ResponseQuickLogin[1];
        new ExpressHttpEngine().login(mobile, password, new ExpressHttpCallback() {
            public void onSuccess(Object obj) { reply[0] = (ResponseQuickLogin) obj; }
            public void onFailure(String error) { throw new AssertionError(error); }
        });
        waitFor(() -> reply[0] != null);
        return reply[0].isSuccess();
    }

    private static void confirmDialog() {
        // The first idle lets the dialog show; the second runs what the confirm click posted.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_sure).performClick();
        idle();
    }

    /** The picker's submit text in its top bar. */
    private static void submit(Dialog picker) {
        // Walks the picker's layout by position: the content view's first child is the top bar,
        // whose first child's third child is the submit text.
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();
        idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search that returns the first view of the given type, the root included,
        // or null when there is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
