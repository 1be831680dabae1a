/*
 * Robolectric tests for the home tab and its entry points. The file also holds helpers that
 * ArticleTest imports for finding home views, tapping, waiting and catching started screens. Every
 * wait goes through until, which polls AppRun.waitUntil and fails after 5000 ms. Every user tap
 * goes through press, which first advances the main looper 700 ms, past the app's 600 ms
 * double-tap guard. Tests that add rows to the stub server's store remove them in finally, so
 * other tests see the seeded data.
 */
package com.mall.taozhao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.AppTestBase;
import com.mall.taozhao.MainActivity;
import com.mall.taozhao.ProductDetailsActivity;
import com.mall.taozhao.R;
import com.mall.taozhao.home.activity.FindBrokerActivity;
import com.mall.taozhao.home.activity.MoreActivity;
import com.mall.taozhao.mine.activity.LoginForPasswordActivity;
import com.mall.taozhao.mine.activity.MyCouponActivity;
import com.mall.taozhao.mine.activity.MyLicenseActivity;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home feed by city, the update check, the newcomer coupon, picking a city, the account book, the full menu. */
public class HomeFeedTest extends AppTestBase {

  /** The home tab after the location flow has named the city. */
  static MainActivity located() {
    MainActivity main = main();
    // Callers start from a loaded feed: the top bar reads 深圳市 and the feed shows its 热度 label.
    until(() -> city(main).equals("深圳市") && texts(main).contains("热度"));
    return main;
  }

  /** A view of the home tab (other tabs reuse some of its ids). */
  static View view(MainActivity main, int id) {
    // The home fragment sits inside a shell fragment's child manager, so both levels are searched.
    // The first HomeFragment found is used.
    for (Fragment shell : main.getSupportFragmentManager().getFragments()) {
      for (Fragment tab : shell.getChildFragmentManager().getFragments()) {
        if (tab instanceof HomeFragment) return tab.requireView().findViewById(id);
      }
    }
    // Throws when no home fragment exists, instead of returning a null view.
    throw new IllegalStateException("no home tab");
  }

  /** The city the home tab's top bar shows. */
  static String city(MainActivity main) {
    // tv_address is looked up inside the top bar, since the id alone could match another tab's
    // view.
    return ((TextView) view(main, R.id.cl_topBar).findViewById(R.id.tv_address)).getText().toString();
  }

  /** Taps the first shown text that reads so (a label, or the list row holding it), as a user does. */
  static boolean tapText(View root, String text) {
    // Checked at each level of the recursion, so a hidden ancestor hides its whole subtree. GONE
    // and INVISIBLE both count as hidden.
    if (root.getVisibility() != View.VISIBLE) return false;
    if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
      // Climbs from the label to the nearest ancestor with a click listener. If none has one, the
      // topmost view is clicked and true is still returned.
      View row = root;
      while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
      row.performClick();
      AppRun.settle();
      return true;
    }
    if (root instanceof ViewGroup) {
      // Children are searched in order, and the first match ends the search.
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (tapText(((ViewGroup) root).getChildAt(i), text)) return true;
    }
    return false;
  }

  /** Taps a view of the home tab. */
  static void tap(MainActivity main, int id) {
    press(view(main, id));
  }

  /** Taps a view after a user's pause (the app ignores a second tap on a view within 600 ms). */
  static void press(View view) {
    // 700 ms exceeds the 600 ms window, so back-to-back presses, such as the coupon dialog's two
    // taps, are both handled.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    view.performClick();
    AppRun.settle();
  }

  /** Waits, as a user waits for the screen, until the condition holds. */
  static void until(BooleanSupplier condition) {
    assertTrue(AppRun.waitUntil(condition, 5000));
  }

  /** The activity the app starts next, from the activity or through ARouter (the application). */
  static Intent started(Activity from) {
    // A one-element array carries the result out of the lambda. The activity's queue is checked
    // first, and the application's only when that is empty. Each check consumes the intent it
    // returns.
    Intent[] next = new Intent[1];
    until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
        || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    return next[0];
  }

  @Test
  public void feedShowsTheListingsOfTheLocatedCityByType() {
    MainActivity main = located();
    // The located city is stored as code 440300.
    assertEquals("440300", prefs().getString("PRE_LOCAL_CODE", ""));
    List<String> shown = texts(main);
    assertTrue(shown.toString(), shown.contains("深圳****有限公司"));
    assertFalse(shown.toString(), shown.contains("北京****有限公司"));
    // The second licence menu switches the list to trademarks, and its first row opens product
    // details with type TYPE_TRADEMARK.
    tap(main, R.id.tv_license_menu_2);
    until(() -> texts(main).containsAll(List.of("乐享家", "寓意美好")));
    ((RecyclerView) view(main, R.id.rv_license)).findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent product = started(main);
    assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
    assertEquals("TYPE_TRADEMARK", product.getStringExtra("BUNDLE_TYPE"));
  }

  @Test
  public void withTheGpsOffTheUserIsAskedToTurnItOnAndNoCityIsSet() {
    LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    // GPS must be disabled before main() starts the location flow.
    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    MainActivity main = main();
    assertEquals("请到系统设置中打开GPS开关", ShadowToast.getTextOfLatestToast());
    assertEquals("", city(main));
    assertEquals("", prefs().getString("PRE_LOCAL_CODE", ""));
  }

  @Test
  public void aSellerSeesTheirOwnCompanyAndOpensIt() {
    login("zhangsan", "pass1234");
    MainActivity main = located();
    // Picks the first licence whose user_id is "1", the id the test expects for the account just
    // logged in.
    JsonObject mine = server().getData().items("licenses").stream().filter(l -> l.get("user_id").getAsString().equals("1")).findFirst().get();
    tap(main, R.id.tv_my_license);
    until(() -> mine.get("company_name").getAsString().equals(((TextView) view(main, R.id.tv_license_name)).getText().toString()));
    tap(main, R.id.cl_my_license);
    Intent opened = started(main);
    assertEquals(MyLicenseActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals(mine.get("id").getAsString(), opened.getStringExtra("BUNDLE_LICENSE_ID"));
  }

  /** A licence put up without pictures is still shown as the seller's own company. */
  @Test
  public void aSellerWhoseCompanyHasNoPictureSeesIt() {
    JsonObject license = new JsonObject();
    license.addProperty("user_id", 4);
    license.addProperty("company_name", "深圳福田无图商贸有限公司");
    license.addProperty("status", "none");
    // The licence has only an owner, a name and a status, and no picture fields.
    server().getData().add("licenses", license);
    try {
      login("zhaovip", "vip12345");
      MainActivity main = located();
      tap(main, R.id.tv_my_license);
      until(() -> "深圳福田无图商贸有限公司".equals(((TextView) view(main, R.id.tv_license_name)).getText().toString()));
    } finally {
      server().getData().remove("licenses", license);
    }
  }

  @Test
  public void pickingACityReloadsTheFeedForIt() {
    MainActivity main = located();
    view(main, R.id.cl_topBar).findViewById(R.id.tv_address).performClick();
    Activity picker = AppRun.launch(started(main));
    until(() -> texts(picker).containsAll(List.of("定位城市", "深圳市", "热门城市", "北京市")));
    // Tapping 北京市 finishes the picker and stores 110100. The feed then reloads with Beijing
    // companies only.
    assertTrue(tapText(picker.findViewById(R.id.rv_address), "北京市"));
    assertTrue(picker.isFinishing());
    assertEquals("110100", prefs().getString("PRE_LOCAL_CODE", ""));
    until(() -> city(main).equals("北京市") && texts(main).contains("北京****有限公司"));
    assertFalse(texts(main).contains("深圳****有限公司"));
  }

  @Test
  public void aNewerVersionOnTheServerIsDownloaded() {
    JsonObject version = new JsonObject();
    version.addProperty("versionCode", "1.6.0");
    version.addProperty("path", "{base}/files/taozhao-1.6.0.apk");
    // A stored version of 1.6.0 makes the startup check announce a background download of that
    // version.
    server().getData().add("versions", version);
    try {
      main();
      until(() -> "正在后台下载 1.6.0".equals(ShadowToast.getTextOfLatestToast()));
    } finally {
      server().getData().remove("versions", version);
    }
  }

  @Test
  public void theSettingsVersionCheckFindsTheAppUpToDate() {
    MainActivity main = main();
    // No toast right after start shows that the startup check stays silent when no newer version
    // exists.
    assertNull(ShadowToast.getTextOfLatestToast());
    tab(main, 4);
    click(main, R.id.iv_setting);
    Activity settings = AppRun.launch(started(main));
    click(settings, R.id.rl_version);
    until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void newcomerReceivesTheNewcomerCouponsFromTheDialog() {
    JsonObject coupon = new JsonObject();
    coupon.addProperty("title", "新人测试券");
    coupon.addProperty("amount", "20.00");
    coupon.addProperty("newcomer", 1);
    server().getData().add("coupons", coupon);
    try {
      login("qianduoduo", "pass5678");
      MainActivity main = main();
      // The newcomer dialog is found by its tag, NEW_COMER, once it appears.
      until(() -> AppRun.dialog(main, "NEW_COMER") != null);
      View dialog = AppRun.dialog(main, "NEW_COMER").requireView();
      assertTrue(AppRun.texts(dialog).contains("新人测试券"));
      press(dialog.findViewById(R.id.tv_receive));
      until(() -> AppRun.texts(dialog).contains("查看优惠券"));
      // Receiving creates a user_coupons row that links user "5", the id the test expects for this
      // account, to the added coupon's store id.
      assertTrue(server().getData().items("user_coupons").stream().anyMatch(
          c -> c.get("user_id").getAsString().equals("5") && c.get("coupon_id").getAsString().equals(coupon.get("id").getAsString())));
      // The same button, now relabelled, opens the coupon list.
      press(dialog.findViewById(R.id.tv_receive));
      assertEquals(MyCouponActivity.class.getName(), started(main).getComponent().getClassName());
    } finally {
      server().getData().remove("coupons", coupon);
    }
  }

  @Test
  public void accountBookAsksForALoginThenOpensItsWebPage() {
    MainActivity main = located();
    tap(main, R.id.iv_nav_1);
    // Without a login, the account book starts the password login screen.
    assertEquals(LoginForPasswordActivity.class.getName(), started(main).getComponent().getClassName());
    login("zhangsan", "pass1234");
    tap(main, R.id.iv_nav_1);
    Activity web = AppRun.launch(started(main));
    assertTrue(texts(web).contains("云代账"));
    // The web view is given the image's URL under the stub server's base URL.
    assertEquals(server().getBaseUrl() + "/img/account_book.png", ArticleTest.web(web.findViewById(R.id.webview)));
  }

  @Test
  public void moreMenuListsEveryGroup() {
    MainActivity main = located();
    tap(main, R.id.iv_nav_5);
    Activity more = AppRun.launch(started(main));
    assertTrue(more instanceof MoreActivity);
    until(() -> texts(more).containsAll(List.of("交易", "工具", "资讯", "服务", "找经纪人")));
    // Tapping 找经纪人 climbs to its clickable row, which opens FindBrokerActivity.
    assertTrue(tapText(more.getWindow().getDecorView(), "找经纪人"));
    assertEquals(FindBrokerActivity.class.getName(), started(more).getComponent().getClassName());
  }
}
