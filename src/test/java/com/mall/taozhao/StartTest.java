/*
 * Checks start-up and navigation: the first run from the ad screen to the tabs, each tab's data
 * from the server, tab selection by an EventBus event, the log-out when the server rejects a
 * token, and that every ARouter activity route starts its declared class. The route test loads the
 * route table through the generated root class and navigates to each activity route in turn. It
 * takes each started intent off the application's list before moving to the next route.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chaychan.library.BottomBarLayout;
import com.mall.taozhao.event.SwitchFragmentEvent;
import com.mall.taozhao.mine.activity.LoginForPasswordActivity;
import com.mall.taozhao.mine.activity.WalletActivity;
import java.util.HashMap;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Boot, splash, the tab shell and the log-out on 401; and every ARouter route. */
public class StartTest extends AppTestBase {

  @Test
  public void firstRunGoesThroughPrivacyDialogAndGuideToTheTabs() {
    // AppStart.toMainActivity walks from a set-up AdActivity to the main activity. A stored
    // PRE_VERSION above 0 then shows the first run was recorded.
    MainActivity main = AppStart.toMainActivity(Robolectric.buildActivity(AdActivity.class).setup().get());
    assertTrue(texts(main).toString(), texts(main).contains("首页"));
    assertTrue(prefs().getInt("PRE_VERSION", 0) > 0);
  }

  @Test
  public void eachTabShowsItsDataFromTheServer() {
    MainActivity main = main();
    tab(main, 1);
    assertTrue(shows(main, "工商注册"));
    tab(main, 2);
    assertTrue(shows(main, "2025年公司转让新规解读"));
    tab(main, 3);
    assertTrue(shows(main, "福田服务中心"));
    tab(main, 4);
    assertTrue(shows(main, "登录/注册"));
  }

  @Test
  public void switchFragmentEventSelectsTheTab() {
    MainActivity main = main();
    // Posting the event for tab 3 must move the bottom bar to item 3. settle lets the subscriber
    // run first.
    EventBus.getDefault().post(new SwitchFragmentEvent(3, ""));
    AppRun.settle();
    assertEquals(3, ((BottomBarLayout) main.findViewById(R.id.bottomBarLayout)).getCurrentItem());
  }

  @Test
  public void expiredTokenLogsTheUserOutToTheLoginScreen() {
    // commit writes synchronously, so the token is stored before WalletActivity starts its
    // requests.
    prefs().edit().putString("PRE_TOKEN", "expired").commit();
    Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
    // peekNextStartedActivity leaves the intent in place, and the next line takes it off the list.
    AppRun.waitUntil(() -> shadowOf(wallet).peekNextStartedActivity() != null, 5000);
    Intent next = shadowOf(wallet).getNextStartedActivity();
    assertEquals(LoginForPasswordActivity.class.getName(), next.getComponent().getClassName());
    // The rejected token must be cleared to the empty string.
    assertEquals("", prefs().getString("PRE_TOKEN", ""));
  }

  @Test
  public void everyRouteOpensItsActivity() throws Exception {
    Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
    ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$app").newInstance()).loadInto(groups);
    int checked = 0;
    for (Class<? extends IRouteGroup> group : groups.values()) {
      Map<String, RouteMeta> routes = new HashMap<>();
      group.newInstance().loadInto(routes);
      for (Map.Entry<String, RouteMeta> route : routes.entrySet()) {
        // Only activity routes are navigated, and routes of every other type are skipped.
        if (route.getValue().getType() != RouteType.ACTIVITY) continue;
        ARouter.getInstance().build(route.getKey()).navigation();
        // Navigation here has no activity to start from, so the intent is recorded on the
        // application, where the test waits up to 3 s for it.
        AppRun.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 3000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(route.getKey(), started);
        assertEquals(route.getKey(), route.getValue().getDestination().getName(), started.getComponent().getClassName());
        checked++;
      }
    }
    // Fails when no activity route was found, because the loop would otherwise pass without
    // checking anything.
    assertTrue(checked > 0);
  }
}
