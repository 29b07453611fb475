/*
 * Tests UserService against the user server: each test gets a fresh service after Ums.setUp resets
 * the stored session, then registers new accounts with changing phone numbers or signs in to fixed
 * accounts with phones 1370000000N and passwords pw100N. Failures are read from
 * Ums.answer(...).error, whose message carries the server text and, where present, a suffix such
 * as (error: 401). The service holds one current user, so register and login switch whom later
 * calls act for, and tests that need two users sign in to each in turn.
 */
package com.mob.ums;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belsatra.luyiduan.testing.App;
import com.mob.jimu.query.Condition;
import com.mob.jimu.query.data.Text;
import com.mob.ums.biz.SessionPrefs;
import com.mob.ums.biz.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
    private UserService service;

    @Before
    public void setUp() throws Exception {
        Ums.setUp();
        service = new UserService();
    }

    /**
     * 136 plus eight zero-padded digits of nanoTime, an 11-digit number that changes between
     * calls, e.g. a remainder of 345 gives 13600000345.
     */
    private static String newPhone() {
        return "136" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /**
     * verifySmsCode makes the server issue a code that smsCode reads back; registering also makes
     * the new account the current user.
     */
    private User register(String phone, String password) {
        Ums.call((OperationCallback<Boolean> cb) -> service.verifySmsCode("86", phone, cb));
        return Ums.call(cb -> service.registerByPhone(phone, Ums.smsCode(phone), password, "test", cb));
    }

    private User login(String phone, String password) {
        return Ums.call(cb -> service.loginWithCredentials(phone, password, "86", cb));
    }

    /**
     * Joins ids with commas and no spaces, e.g. 1002,1003; an empty list gives the empty string.
     */
    private static String ids(ArrayList<User> users) {
        StringBuilder ids = new StringBuilder();
        for (User u : users) {
            ids.append(ids.length() == 0 ? "" : ",").append(u.id.get());
        }
        return ids.toString();
    }

    @Test
    public void phoneAccounts() {
        String phone = newPhone();
        // With false the check succeeds for an unregistered phone and issues a code, which smsCode
        // reads next.
        Ums.call((OperationCallback<Boolean> cb) -> service.checkAccountExists("86", phone, false, cb));
        String code = Ums.smsCode(phone);
        // Builds a wrong code one above the real one, kept to four digits: 1234 becomes 1235, 9999
        // becomes 0000.
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        Throwable refused = Ums.answer((OperationCallback<User> cb) -> service.registerByPhone(phone, wrong, "pw", "test", cb)).error;
        assertEquals("验证码错误 (error: 468)", refused.getMessage());
        User user = Ums.call(cb -> service.registerByPhone(phone, code, "pw", "test", cb));
        assertEquals(user.id.get(), service.getCurrentUserId());
        // With false a registered phone is refused; with true, on the next line, an unregistered
        // one is refused, so the flag picks which state counts as success.
        assertEquals("手机账号已注册", Ums.answer((OperationCallback<Boolean> cb) ->
                service.checkAccountExists("86", phone, false, cb)).error.getMessage());
        assertEquals("手机账号未注册", Ums.answer((OperationCallback<Boolean> cb) ->
                service.checkAccountExists("86", newPhone(), true, cb)).error.getMessage());

        assertEquals("账号或密码错误 (error: 401)", Ums.answer((OperationCallback<User> cb) ->
                service.loginWithCredentials(phone, "nope", "86", cb)).error.getMessage());
        // resetPassword gets only the phone and the new password; the login that follows proves
        // pw2 took effect for the same user.
        Ums.call((OperationCallback<Void> cb) -> service.resetPassword(phone, "pw2", cb));
        assertEquals(user.id.get(), login(phone, "pw2").id.get());

        String newPhone = newPhone();
        Ums.call((OperationCallback<Boolean> cb) -> service.verifySmsCode("86", newPhone, cb));
        // changePhoneNumber takes the old number, the new one, the zone and the code sent to the
        // new number; the same user then logs in with the new number.
        Ums.call((OperationCallback<Void> cb) -> service.changePhoneNumber(phone, newPhone, "86", Ums.smsCode(newPhone), cb));
        assertEquals(user.id.get(), login(newPhone, "pw2").id.get());
        assertTrue(Ums.call((OperationCallback<Boolean> cb) -> service.isPhoneBound(cb)));
    }

    @Test
    public void socialLoginAndBinding() {
        // getSupportedNetworks stays null until the service has loaded the server's list, so the
        // test polls it before comparing.
        App.waitFor("the server's networks", () -> service.getSupportedNetworks() != null);
        assertArrayEquals(new SocialNetwork[]{SocialNetwork.WECHAT, SocialNetwork.QQ}, service.getSupportedNetworks());
        User wechat = Ums.call(cb -> service.loginWithNetwork(SocialNetwork.WECHAT, cb));
        assertEquals("微信用户", wechat.nickname.get());
        assertEquals(wechat.id.get(), service.getCurrentUserId());
        assertTrue(wechat.avatar.get()[0].contains("/files/avatar/"));
        // A second login with the same network returns the same user id, not a new account.
        assertEquals(wechat.id.get(), Ums.call((OperationCallback<User> cb) -> service.loginWithNetwork(SocialNetwork.WECHAT, cb)).id.get());
        assertFalse(Ums.call((OperationCallback<Boolean> cb) -> service.isPhoneBound(cb)));

        // Forced login with the second network; repeating it also returns the same id.
        User qq = Ums.call(cb -> service.loginWithNetworkForced(SocialNetwork.QQ, cb));
        assertEquals("QQ用户", qq.nickname.get());
        assertEquals(qq.id.get(), Ums.call((OperationCallback<User> cb) -> service.loginWithNetworkForced(SocialNetwork.QQ, cb)).id.get());

        register(newPhone(), "pw");
        // The freshly registered user can't bind the first network, which already belongs to the
        // user created by the social login above.
        assertEquals("该账号已绑定其他用户 (error: 409)", Ums.answer((OperationCallback<Void> cb) ->
                service.bindSocialNetwork(SocialNetwork.WECHAT, cb)).error.getMessage());
        Ums.call((OperationCallback<User> cb) -> service.loginWithCredentials("13700000004", "pw1004", "86", cb));
        // Binding the second network as this fixed account succeeds, even though the forced login
        // above created a user for that network.
        Ums.call((OperationCallback<Void> cb) -> service.bindSocialNetwork(SocialNetwork.QQ, cb));
        // A null network fails with a message that has no (error: ...) suffix.
        assertEquals("未集成此平台", Ums.answer((OperationCallback<Void> cb) -> service.bindSocialNetwork(null, cb)).error.getMessage());
    }

    @Test
    public void smsCode() {
        String phone = newPhone();
        // verifySmsCode returns true for a phone that has no account; the contacts list starts
        // with zone 86.
        assertTrue(Ums.call((OperationCallback<Boolean> cb) -> service.verifySmsCode("86", phone, cb)));
        ArrayList<HashMap<String, Object>> countries = Ums.call(cb -> service.getSmsContacts(cb));
        assertEquals("86", countries.get(0).get("zone"));
    }

    @Test
    public void profileGetAndUpdate() {
        User me = register(newPhone(), "pw");
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("nickname", "新名字");
        // city goes in wrapped in Text and comes back from getUserInfo equal to the plain String.
        fields.put("city", Text.valueOf("杭州"));
        Ums.call((OperationCallback<Void> cb) -> service.updateUserFields(fields, cb));
        HashMap<String, Object> info = Ums.call(cb -> service.getUserInfo(me.id.get(), cb));
        assertEquals("新名字", info.get("nickname"));
        assertEquals("杭州", info.get("city"));
        // getUserInfo leaves password out of the returned map.
        assertNull(info.get("password"));

        HashMap<String, Object> bad = new HashMap<>();
        bad.put("nickname", 5);
        // An Integer where a String is expected fails the update with a message naming both types.
        assertEquals("java.lang.Integer >> java.lang.String", Ums.answer((OperationCallback<Void> cb) ->
                service.updateUserFields(bad, cb)).error.getMessage());
        ArrayList<User> found = Ums.call(cb -> service.queryUsers(Condition.eq("city", Text.valueOf("杭州")), 0, 20, cb));
        // The new user is expected last among users whose city equals the Text value 杭州.
        assertEquals(me.id.get(), found.get(found.size() - 1).id.get());
        // Ids come back in the requested order here, 1002 then 1003.
        assertEquals("1002,1003", ids(Ums.call(cb -> service.getUsersByIds(new String[]{"1002", "1003"}, cb))));
    }

    @Test
    public void friends() {
        User me = login("13700000003", "pw1003");
        // This fixed account starts with one friend, 1001, and one unprocessed friend request.
        assertEquals("1001", ids(Ums.call(cb -> service.getFriends(me, 0, 20, cb))));
        ArrayList<FriendRequest> requests = Ums.call(cb -> service.getFriendRequests(0, 20, cb));
        assertEquals(1, requests.size());
        assertEquals(FriendRequest.RequestStatus.UNPROCESSED.getStatus(), (int) requests.get(0).status.get());
        // getPendingRequestIds returns exactly the id of that one request.
        assertEquals(Arrays.asList(requests.get(0).id.get()), Ums.call((OperationCallback<ArrayList<String>> cb) -> service.getPendingRequestIds(cb)));
        // filterFriends keeps only the ids that are friends: of 1001 and 1002, just 1001.
        Set<String> friendIds = Ums.call(cb -> service.filterFriends(new Text[]{Text.valueOf("1001"), Text.valueOf("1002")}, cb));
        assertEquals(new HashSet<>(Arrays.asList("1001")), friendIds);

        Ums.call((OperationCallback<Void> cb) -> service.setFriendRemark(Ums.user("1001"), "老朋友", cb));
        // A remark on a non-friend fails with 404.
        assertEquals("不是好友 (error: 404)", Ums.answer((OperationCallback<Void> cb) ->
                service.setFriendRemark(Ums.user("1002"), "x", cb)).error.getMessage());
        // setAllowAddFriend checks the account password: the wrong one fails with 401, and pw1003
        // passes on the next line.
        assertEquals("密码错误 (error: 401)", Ums.answer((OperationCallback<Void> cb) ->
                service.setAllowAddFriend("wrong", false, cb)).error.getMessage());
        Ums.call((OperationCallback<Void> cb) -> service.setAllowAddFriend("pw1003", false, cb));
        Ums.call((OperationCallback<Void> cb) -> service.removeFriend(Ums.user("1001"), cb));
        assertTrue(Ums.call((OperationCallback<ArrayList<User>> cb) -> service.getFriends(me, 0, 20, cb)).isEmpty());
    }

    @Test
    public void followsAndRelationChecks() {
        String phoneA = newPhone();
        User a = register(phoneA, "pw");
        User b = register(newPhone(), "pw");
        // b registered last, so b is the current user and this call makes b follow a.
        Ums.call((OperationCallback<Void> cb) -> service.followUser(a, cb));
        assertEquals(a.id.get(), ids(Ums.call(cb -> service.getFollowing(b, 0, 20, cb))));
        assertEquals(b.id.get(), ids(Ums.call(cb -> service.getFollowers(a, 0, 20, cb))));
        assertTrue(Ums.call((OperationCallback<Boolean> cb) -> service.isFollowing(a, cb)));
        // a doesn't follow b yet, so from b's side isFollowedBy and isEachFollow are both false.
        assertFalse(Ums.call((OperationCallback<Boolean> cb) -> service.isFollowedBy(a, cb)));
        assertFalse(Ums.call((OperationCallback<Boolean> cb) -> service.isEachFollow(a, cb)));

        // Logging in as a switches the viewpoint: a is followed by b, and following back makes the
        // relation mutual.
        login(phoneA, "pw");
        assertTrue(Ums.call((OperationCallback<Boolean> cb) -> service.isFollowedBy(b, cb)));
        Ums.call((OperationCallback<Void> cb) -> service.followUser(b, cb));
        assertTrue(Ums.call((OperationCallback<Boolean> cb) -> service.isEachFollow(b, cb)));
        assertEquals(b.id.get(), ids(Ums.call(cb -> service.getMutualFollows(a, 0, 20, cb))));
        Ums.call((OperationCallback<Void> cb) -> service.unfollowUser(b, cb));
        // Once a unfollows b, a's following list is empty.
        assertTrue(Ums.call((OperationCallback<ArrayList<User>> cb) -> service.getFollowing(a, 0, 20, cb)).isEmpty());
    }

    @Test
    public void blocks() {
        User me = register(newPhone(), "pw");
        Ums.call((OperationCallback<Void> cb) -> service.blockUser(Ums.user("1002"), cb));
        assertTrue(Ums.call((OperationCallback<Boolean> cb) -> service.isBlocked(Ums.user("1002"), cb)));
        assertEquals("1002", ids(Ums.call(cb -> service.getBlockedUsers(me, 0, 20, cb))));
        Ums.call((OperationCallback<Void> cb) -> service.unblockUser(Ums.user("1002"), cb));
        assertFalse(Ums.call((OperationCallback<Boolean> cb) -> service.isBlocked(Ums.user("1002"), cb)));
        // removeBlockRecord clears a block as well, so the blocked list ends up empty after both
        // removals.
        Ums.call((OperationCallback<Void> cb) -> service.blockUser(Ums.user("1003"), cb));
        Ums.call((OperationCallback<Void> cb) -> service.removeBlockRecord(Ums.user("1003"), cb));
        assertTrue(Ums.call((OperationCallback<ArrayList<User>> cb) -> service.getBlockedUsers(me, 0, 20, cb)).isEmpty());
    }

    @Test
    public void reloginErrorClearsTheToken() {
        register(newPhone(), "pw");
        Ums.call((OperationCallback<Void> cb) -> service.logout(cb));
        // Logout leaves the token as the empty string, not null.
        assertEquals("", service.getCurrentToken());
        // The server refuses this token, so the next call fails with ShouldReloginException (425)
        // and the service resets the token to the empty string.
        SessionPrefs.setToken("ended-session");
        Throwable t = Ums.answer((OperationCallback<Void> cb) -> service.followUser(Ums.user("1002"), cb)).error;
        assertTrue(t instanceof ShouldReloginException);
        assertEquals("登录已失效 (error: 425)", t.getMessage());
        assertEquals("", service.getCurrentToken());
    }

    @Test
    public void sessionStatisticsForAForegroundSession() throws Exception {
        // Counts are compared before and after because the server keeps records from earlier
        // tests.
        int before = Ums.stats("daily");
        // Constructing a UserService is enough to add a daily record.
        new UserService();
        App.waitFor("the tracker", () -> Ums.stats("daily") > before);
        App.settle();
        int sessions = Ums.stats("session");
        // Setting up an activity adds a foreground record; pausing and stopping it, then advancing
        // the main looper by 31 seconds, adds a session record.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        App.waitFor("the foreground record", () -> Ums.stats("foreground") > 0);
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        App.waitFor("the session record", () -> Ums.stats("session") > sessions);
        // Three more seconds of looper time and a settle later, SessionPrefs.getLastRun reads 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        App.settle();
        assertEquals(0, SessionPrefs.getLastRun());
    }
}
