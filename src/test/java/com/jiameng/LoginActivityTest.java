/*
 * Tests the login screen against the test server. A seeded member signs in, reaches the personal
 * centre and stays stored across a cache reload. An empty field, a wrong password and a stopped
 * server each end in a toast, and every activity in the manifest builds once a member is logged
 * in.
 */
package com.jiameng;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.beltara.activity.PersonalCenterActivity;
import com.jiameng.activity.LoginActivity;
import com.jiameng.data.cache.UserDataCache;
import com.quaderia.activity.QuadeRiaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ShopTest {
    /**
     * Types both fields and taps login, then returns without waiting for the reply.
     */
    private LoginActivity tryLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.accountInput)).setText(account);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    @Test
    public void bothLaunchersOpenAndASeedMemberSignsIn() {
        // The other launcher must open without a login.
        Robolectric.buildActivity(QuadeRiaActivity.class).setup();
        LoginActivity login = tryLogin(MEMBER, PASSWORD);
        assertEquals(PersonalCenterActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(MEMBER, UserDataCache.getSingle().getAccount());
        // Re-reading the cache from the app must keep the account, so the login was saved and not
        // only held in memory.
        UserDataCache.getSingle().init(app);
        assertEquals(MEMBER, UserDataCache.getSingle().getAccount());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        // With an empty password, exactly one toast asking for both fields shows within 300 ms.
        tryLogin(MEMBER, "");
        idleFor(300);
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowToast.reset();
        tryLogin(MEMBER, "000000");
        assertEquals("账号或密码错误", toast());
        // The login is refused: nothing starts and the cached account stays empty.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", UserDataCache.getSingle().getAccount());
        server.stop();
        tryLogin(MEMBER, PASSWORD);
        assertTrue(toast().startsWith("网络请求失败"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredActivityOpens() throws Exception {
        login(MEMBER, PASSWORD);
        // Each manifest activity is built by name and set up, and any exception during creation
        // fails the test.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            Robolectric.buildActivity((Class<android.app.Activity>) Class.forName(info.name)).setup();
        }
    }
}
