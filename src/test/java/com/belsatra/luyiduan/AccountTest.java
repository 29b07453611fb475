package com.belsatra.luyiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatra.luyiduan.bean.UserInfo;
import com.belsatra.luyiduan.login.BindTelActivity;
import com.belsatra.luyiduan.login.ChooseLoginActivity;
import com.belsatra.luyiduan.login.FogetpasswordActivity;
import com.belsatra.luyiduan.login.InfoActivity;
import com.belsatra.luyiduan.login.LoginActivity;
import com.belsatra.luyiduan.login.RegisterActivity;
import com.belsatra.luyiduan.testing.App;
import com.example.threelibrary.util.SharedPreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import standin.AppServer;


@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final TestRule app = App.rule();

    /**
     * The signed-in user as saved under "userinfo"; the tests expect null when no one is signed
     * in.
     */
    private static UserInfo stored() {
        return SharedPreferenceUtil.getBean(RuntimeEnvironment.getApplication(), "userinfo", UserInfo.class);
    }

    /**
     * Satisfied only while the latest toast's text equals text exactly.
     */
    private static void toast(String text) {
        App.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are ready.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Ends once the chooser is finishing, then returns whatever user was saved.
     */
    private static UserInfo socialSignIn(int button) {
        ChooseLoginActivity choose = start(ChooseLoginActivity.class);
        choose.findViewById(button).performClick();
        App.waitFor("the sign-in", () -> choose.isFinishing());
        return stored();
    }

    /** Asks for a code for the phone and reads it from the SMS stand-in's log. */
    private static String code(Activity activity, String phone) {
        type(activity, R.id.tel, phone);
        activity.findViewById(R.id.btn_djs).performClick();
        toast("短信发送成功");
        // The code is the last word of the last SMSSDK log line, which must name the phone: a line
        // ending "13911112222 0420" gives "0420".
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String line = logs.get(logs.size() - 1).msg;
        assertTrue(line, line.contains(phone));
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /** The password went in the request's body, not in its URL. */
    private static void passwordNotInUrl(String path) {
        assertFalse(App.call("/query?path=" + path).contains("password"));
    }

    /** Signed in elsewhere, a social sign-in whose account another user holds is refused and the screen stays. */
    private static void refusedWhenBoundToAnother(int button) {
        // Signing in as u-1001 first means the social account, tied to the user from the earlier
        // sign-in, belongs to someone else.
        App.signIn("u-1001", "小鱼");
        ChooseLoginActivity choose = start(ChooseLoginActivity.class);
        choose.findViewById(button).performClick();
        toast("该账号已绑定其他用户");
        assertFalse(choose.isFinishing());
    }

    private static String wrong(String code) {
        // Returns a four-digit code that never equals code: "0420" becomes "0421", and "9999"
        // wraps to "0000".
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    @Test
    public void wechatSignIn() throws IOException {
        UserInfo user = socialSignIn(R.id.login_weixin);
        assertTrue(user.getUuid().startsWith("u-"));
        assertTrue(user.getOpenid().startsWith("wx"));
        assertEquals("微信用户", user.getNickname());
        // The avatar URL must serve a real image 48 pixels wide.
        try (InputStream in = new URL(user.getAvatar()).openStream()) {
            assertEquals(48, BitmapFactory.decodeStream(in).getWidth());
        }
        // The profile is changed on the server side only, so the second sign-in must show the
        // server's values, not ones kept on the device.
        App.call("/userinfo?sex=2&nickname=%E6%94%B9%E5%90%8D%E4%BA%86&uuid=" + user.getUuid());
        App.signOut();
        UserInfo again = socialSignIn(R.id.login_weixin);
        assertEquals("改名了", again.getNickname());
        assertEquals(2, again.getSex());
        refusedWhenBoundToAnother(R.id.login_weixin);
    }

    @Test
    public void qqSignIn() {
        UserInfo user = socialSignIn(R.id.login_qq);
        assertTrue(user.getUnionID().startsWith("qq"));
        // A QQ sign-in fills the union id and leaves openid empty, not null.
        assertEquals("", user.getOpenid());
        refusedWhenBoundToAnother(R.id.login_qq);
    }

    @Test
    public void phoneLoginWithWrongThenRightPassword() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.tel, "13800000002");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.submit).performClick();
        toast("手机号或密码错误");
        // A refused login must not save any user.
        assertNull(stored());
        type(login, R.id.password, "123456");
        login.findViewById(R.id.submit).performClick();
        toast("登录成功");
        passwordNotInUrl("/tellogin");
        assertEquals("u-1002", stored().getUuid());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithWrongThenRightCodeThenNickname() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.tel, "12345");
        register.findViewById(R.id.btn_djs).performClick();
        // Checked with no wait: the phone number is rejected before any request, so the toast is
        // already shown.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        String code = code(register, "13911112222");
        type(register, R.id.password, "pw1");
        type(register, R.id.code, wrong(code));
        register.findViewById(R.id.registerpost).performClick();
        toast("验证码有误");
        // A wrong code saves nothing; the same screen then retries with the right code.
        assertNull(stored());

        type(register, R.id.code, code);
        register.findViewById(R.id.registerpost).performClick();
        toast("注册成功");
        passwordNotInUrl("/userinfo");
        assertEquals("13911112222", stored().getTel());
        // The nickname dialog's views are found through the activity once it appears after
        // registering.
        App.waitFor("the nickname dialog", () -> register.findViewById(R.id.dialog_sure) != null);
        type(register, R.id.characterEditText, "新人");
        register.findViewById(R.id.dialog_sure).performClick();
        toast("起名成功");
        assertEquals("新人", stored().getNickname());

        // A second registration of the same phone, even with a fresh valid code, is refused.
        RegisterActivity again = start(RegisterActivity.class);
        String second = code(again, "13911112222");
        type(again, R.id.password, "pw2");
        type(again, R.id.code, second);
        again.findViewById(R.id.registerpost).performClick();
        toast("该手机号已注册");
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        // Seeds a phone user with the password "old" straight through the server.
        App.call("/userinfo?tel=13922223333&password=old");
        FogetpasswordActivity forget = start(FogetpasswordActivity.class);
        String code = code(forget, "13922223333");
        type(forget, R.id.password, "new");
        type(forget, R.id.code, code);
        forget.findViewById(R.id.submit).performClick();
        toast("密码修改成功,去登录");
        passwordNotInUrl("/reRegister");
        // After a reset, the screen sends the user on to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
        // In the server's answer, typeCode 0 marks the refused old password and 1 the accepted new
        // one.
        assertTrue(App.call("/tellogin?tel=13922223333&password=old").contains("\"typeCode\":0"));
        assertTrue(App.call("/tellogin?tel=13922223333&password=new").contains("\"typeCode\":1"));

        FogetpasswordActivity unknown = start(FogetpasswordActivity.class);
        // A phone that was never registered still gets a code, but the reset is refused.
        String other = code(unknown, "13933334444");
        type(unknown, R.id.password, "x");
        type(unknown, R.id.code, other);
        unknown.findViewById(R.id.submit).performClick();
        toast("该手机号未注册");
    }

    @Test
    public void bindPhoneShowsInSettings() {
        socialSignIn(R.id.login_weixin);
        SettingActivity setting = start(SettingActivity.class);
        // A WeChat-only user has no phone, so settings offer the no_tel row.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.no_tel).getVisibility());
        setting.findViewById(R.id.no_tel).performClick();
        assertEquals(BindTelActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        BindTelActivity bind = start(BindTelActivity.class);
        String code = code(bind, "13944445555");
        type(bind, R.id.code, code);
        bind.findViewById(R.id.registerpost).performClick();
        toast("绑定成功");
        // The settings instance started before binding must now show the phone.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tel_wrap).getVisibility());
        assertEquals("13944445555", ((TextView) setting.findViewById(R.id.tel_content)).getText().toString());
    }

    @Test
    public void bindAndUnbindKeepOneSocialAccount() {
        String uuid = socialSignIn(R.id.login_weixin).getUuid();
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.weixin_wrap).getVisibility());
        setting.findViewById(R.id.weixin_wrap).performClick();
        // Checked with no wait: with only WeChat bound, unbinding it is refused on the device.
        assertEquals("微信和QQ必须绑定一个哦", ShadowToast.getTextOfLatestToast());

        setting.findViewById(R.id.no_qq).performClick();
        App.waitFor("the QQ binding", () -> setting.findViewById(R.id.qq_wrap).getVisibility() == View.VISIBLE);
        // Binding QQ keeps the same user id and nickname and adds a union id.
        assertEquals(uuid, stored().getUuid());
        assertTrue(stored().getUnionID().startsWith("qq"));
        assertEquals("微信用户", stored().getNickname());

        setting.findViewById(R.id.weixin_wrap).performClick();
        toast("解绑成功");
        assertEquals(View.VISIBLE, setting.findViewById(R.id.no_weixin).getVisibility());
        // Unbinding WeChat leaves openid as an empty string; QQ is now the only account left, so
        // its row refuses as WeChat's did.
        assertEquals("", stored().getOpenid());
        setting.findViewById(R.id.qq_wrap).performClick();
        assertEquals("微信和QQ必须绑定一个哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutThenGatedActionsAskToSignIn() {
        App.signIn("u-1001", "小鱼");
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.login_out).performClick();
        // Checked with no wait: the stored user is gone as soon as the click returns.
        assertNull(stored());
        assertTrue(setting.isFinishing());
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.my_list).performClick();
        // When signed out, a tap on my_list opens the chooser instead of the list.
        assertEquals(ChooseLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Native graphics mode gives decoded and cropped bitmaps real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileWithANewAvatar() {
        App.call("/userinfo?tel=13955556666&password=p");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.tel, "13955556666");
        type(login, R.id.password, "p");
        login.findViewById(R.id.submit).performClick();
        toast("登录成功");
        // A 60 by 40 picture is put in place for the picker to return.
        App.putPicture(60, 40);
        // The hit count is taken before InfoActivity starts, so answered waits for the token
        // request the screen makes when it opens.
        int tokens = AppServer.hits("/getQiniuToken");
        InfoActivity info = start(InfoActivity.class);
        App.answered("/getQiniuToken", tokens);
        App.pickAndCropOffline(info, R.id.header);
        info.findViewById(R.id.header).performClick();
        App.pickAndCrop(info);
        App.waitFor("the upload", () -> AppServer.hits("/upload") > 0 && !((com.kaopiz.kprogresshud.KProgressHUD)
                field(info, "loading")).isShowing());

        info.findViewById(R.id.daySelect).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 4 is May and the field shows "2000-5-6".
        picker.updateDate(2000, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("the birthday", () -> ((TextView) info.findViewById(R.id.daySelect)).getText().toString().equals("2000-5-6"));
        type(info, R.id.nickname, "改名了");
        ((Spinner) info.findViewById(R.id.sp)).setSelection(2);
        info.findViewById(R.id.send).performClick();
        toast("修改成功");
        assertEquals("改名了", ((TextView) info.findViewById(R.id.nickname)).getText().toString());
        UserInfo user = stored();
        assertEquals("改名了", user.getNickname());
        assertEquals(2, user.getSex());
        assertEquals("2000-5-6", user.getBirthday());
        // The new avatar URL must lie under the luyiduan/h/ path of the Qiniu image host.
        assertTrue(user.getAvatar(), user.getAvatar().startsWith(com.belsatra.luyiduan.util.Static.QiniuImgUrl + "luyiduan/h/"));
    }

    private static Object field(Object owner, String name) {
        // Walks up the class chain so fields declared in a superclass are found; if none has the
        // field, an AssertionError naming it is thrown.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(name);
    }
}
