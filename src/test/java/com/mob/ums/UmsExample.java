/*
 * Runs a user-service session in order: phone sign-up with the SMS code read back from the log,
 * password login, a profile update and read, a social-network login, then relation calls as a
 * fixed account before logging out. Ums.call blocks until a callback fires and throws
 * AssertionError on failure, so each step's result can feed the next. The service keeps one
 * current session, and calls after each login act for the latest account, so the following,
 * friends and block lines concern the fixed account.
 */
package com.mob.ums;

import com.mob.jimu.query.data.Text;
import com.mob.ums.biz.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user service library's example (README): an app's calls to UserService against the stand-in user server,
 * printing what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class UmsExample {

    private static String names(ArrayList<User> users) {
        StringBuilder names = new StringBuilder();
        for (User u : users) {
            names.append(names.length() == 0 ? "" : ", ").append(u.nickname.get());
        }
        return "[" + names + "]";
    }

    @Test
    public void run() throws Exception {
        Ums.setUp();
        UserService service = new UserService();
        // 139 plus eight zero-padded digits of nanoTime gives an 11-digit number that changes
        // between runs, e.g. a remainder of 12345678 gives 13912345678.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);

        System.out.println("SMS code sent: " + Ums.call((OperationCallback<Boolean> cb) -> service.verifySmsCode("86", phone, cb)));
        // Ums.smsCode reads the code from the latest SMSSDK log line naming this phone, so
        // verifySmsCode must run first.
        User registered = Ums.call(cb -> service.registerByPhone(phone, Ums.smsCode(phone), "secret", "example", cb));
        System.out.println("registered: " + registered.id.get());
        User me = Ums.call(cb -> service.loginWithCredentials(phone, "secret", "86", cb));
        // Prints only whether a token exists, not the token itself.
        System.out.println("logged in: " + me.id.get() + ", token " + (service.getCurrentToken() != null));
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("nickname", "示例用户");
        // nickname goes in as a plain String and signature wrapped in Text; UserServiceTest shows
        // a wrongly typed value, an Integer nickname, failing the whole update.
        profile.put("signature", Text.valueOf("你好"));
        Ums.call((OperationCallback<Void> cb) -> service.updateUserFields(profile, cb));
        System.out.println("profile: " + Ums.call((OperationCallback<HashMap<String, Object>> cb) -> service.getUserInfo(me.id.get(), cb)));

        User social = Ums.call(cb -> service.loginWithNetwork(SocialNetwork.WECHAT, cb));
        System.out.println("WeChat sign-in: " + social.id.get() + " " + social.nickname.get());

        // Switches the session to a fixed account so the relation calls below act for it.
        User xiaoyu = Ums.call(cb -> service.loginWithCredentials("13700000001", "pw1001", "86", cb));
        // Ums.user builds a User holding only the id, which is all these relation calls receive.
        Ums.call((OperationCallback<Void> cb) -> service.followUser(Ums.user("1004"), cb));
        System.out.println("following: " + names(Ums.call(cb -> service.getFollowing(xiaoyu, 0, 20, cb))));
        System.out.println("friend requests: " + Ums.call((OperationCallback<ArrayList<FriendRequest>> cb) -> service.getFriendRequests(0, 20, cb)).size());
        System.out.println("friends: " + names(Ums.call(cb -> service.getFriends(xiaoyu, 0, 20, cb))));
        Ums.call((OperationCallback<Void> cb) -> service.blockUser(Ums.user("1004"), cb));
        System.out.println("blocked 1004: " + Ums.call((OperationCallback<Boolean> cb) -> service.isBlocked(Ums.user("1004"), cb)));
        Ums.call((OperationCallback<Void> cb) -> service.logout(cb));
        // After logout the token is printed as it stands; UserServiceTest expects the empty string
        // here.
        System.out.println("logged out: token " + service.getCurrentToken());
    }
}
