/*
 * Exercises the nearby tab, the store page, the map, store and broker selection for a top-up, and
 * a store manager's broker change, against stores seeded on the stub server. The nearby and store
 * helpers bring the app to the tab or the store page and wait until a known store is listed.
 * Screens started for a result are launched by hand from the captured Intent, and their results
 * are relayed back the same way.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mall.taozhao.home.activity.MapActivity;
import com.mall.taozhao.home.activity.SelectShopActivity;
import com.mall.taozhao.home.activity.StoreBrokerActivity2;
import com.mall.taozhao.mine.activity.LoginForPasswordActivity;
import com.mall.taozhao.mine.activity.TopUpActivity;
import com.mall.taozhao.nearby.StoreDetailActivity;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.DbKt;

/** Nearby shops, a store's page, a store on the map, picking a store and brokers. */
public class NearbyStoreTest extends ShopTestBase {

  @Test
  public void nearbyTabListsTheShopsOfTheCityNearestFirst() {
    MainActivity main = nearby();
    // The tab shows the located city and each store with its distance.
    assertTrue(texts(main).contains("深圳市"));
    assertTrue(texts(main).containsAll(Arrays.asList("福田服务中心", "0.4km", "南山服务中心", "13.2km")));
    // The store at 0.4 km must come before the one at 13.2 km.
    assertTrue(texts(main).indexOf("福田服务中心") < texts(main).indexOf("南山服务中心"));
    // The next-step button belongs only to the store picker, not to the plain tab.
    assertFalse(texts(main).contains("下一步"));
    // Raising store 2's score on the server before re-sorting makes the best-rated order differ
    // from the distance order.
    DbKt.set(server().getData().find("stores", "2", "id"), "score", 5.0);
    tap(main, "排序");
    tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "评价最好");
    // The check needs indexOf >= 0, because a missing store's -1 would otherwise count as coming
    // first.
    assertTrue(AppRun.waitUntil(() -> texts(main).indexOf("南山服务中心") >= 0 && texts(main).indexOf("南山服务中心") < texts(main).indexOf("福田服务中心"), 5000));
    search(AppRun.shown(main.getWindow().getDecorView(), R.id.et_search), "南山");
    assertTrue(AppRun.waitUntil(() -> !texts(main).contains("福田服务中心"), 5000));
    assertTrue(texts(main).contains("南山服务中心"));
    tap(main, "电话");
    // The phone action starts a dial Intent carrying the store's number as a tel: URI.
    assertEquals("tel:0755-88880002", shadowOf(main).getNextStartedActivity().getDataString());
    tap(main, "区域");
    tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "福田区");
    // With the search still applied, picking this district leaves no store, so the empty label
    // shows.
    assertTrue(shows(main, "暂无数据"));
  }

  @Test
  public void openingAShopAsksAGuestToLogIn() {
    MainActivity main = nearby();
    tap(main, "福田服务中心");
    // A guest's tap on a store starts the password login screen instead of the store page.
    assertEquals(LoginForPasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void storePageShowsItsServicesBrokersAndComments() {
    login("zhangsan", "pass1234");
    Activity store = store();
    // The page must show the address, distance, phone, brokers, the default service category and a
    // comment.
    assertTrue(texts(store).containsAll(Arrays.asList("深圳市福田区深南大道2000号", "0.4km", "联系电话：0755-88880001",
        "李明", "孙丽", "公司注册", "三天就拿到执照，很满意。")));
    // Switching to another category replaces the listed services.
    tap(store, "财税代理");
    assertTrue(texts(store).contains("代理记账"));
    assertFalse(texts(store).contains("公司注册"));
    store.findViewById(R.id.iv_share).performClick();
    AppRun.settle();
    // The share dialog must offer the share target.
    assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("微信"));
    tap(store, "购买");
    View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    assertTrue(AppRun.texts(sheet).containsAll(Arrays.asList("代理记账", "福田服务中心")));
    tap(sheet, "立即购买");
    // Buying from the sheet starts the next screen for a result and passes store id 1.
    assertEquals("1", shadowOf(store).getNextStartedActivityForResult().intent.getStringExtra("BUNDLE_STORE_ID"));
    tap(store, "服务经纪人");
    // followApp returns the activity the app started last; here it is the store's broker list.
    Activity brokers = followApp();
    assertEquals(StoreBrokerActivity2.class, brokers.getClass());
    assertTrue(texts(brokers).containsAll(Arrays.asList("李明", "孙丽")));
  }

  @Test
  public void storeShowsOnTheMapWithoutTheNavigationApp() {
    MainActivity main = nearby();
    tap(main, "导航");
    Activity map = AppRun.follow(main);
    assertEquals(MapActivity.class, map.getClass());
    assertTrue(texts(map).containsAll(Arrays.asList("福田服务中心", "深圳市福田区深南大道2000号")));
    tap(map, "导航");
    // No navigation app is installed, so tapping navigate on the map starts nothing.
    assertNull(shadowOf(map).getNextStartedActivity());
  }

  @Test
  public void topUpPicksAStoreAndItsBroker() {
    login("zhangsan", "pass1234");
    Activity topUp = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), TopUpActivity.class));
    click(topUp, R.id.cl_layout_2);
    // The store picker's Intent is captured and launched manually, so the pick can run on a real
    // activity.
    ShadowActivity.IntentForResult pickShop = shadowOf(topUp).getNextStartedActivityForResult();
    Activity shops = AppRun.launch(pickShop.intent);
    assertEquals(SelectShopActivity.class, shops.getClass());
    assertTrue(shows(shops, "福田服务中心"));
    tap(shops, "下一步");
    ShadowActivity.IntentForResult pickBroker = shadowOf(shops).getNextStartedActivityForResult();
    Activity brokers = AppRun.launch(pickBroker.intent);
    assertTrue(shows(brokers, "孙丽"));
    tap(brokers, "孙丽");
    tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    // Results are relayed innermost first: the broker pick reaches the shop picker, whose result
    // then carries the broker back to the top-up screen.
    shadowOf(shops).receiveResult(pickBroker.intent, shadowOf(brokers).getResultCode(), shadowOf(brokers).getResultIntent());
    shadowOf(topUp).receiveResult(pickShop.intent, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
    // The top-up screen is expected to show the promotion, along with the chosen store and broker.
    assertTrue(shows(topUp, "充值满1000送100"));
    assertTrue(texts(topUp).containsAll(Arrays.asList("福田服务中心", "孙丽")));
  }

  @Test
  public void storeManagerChangesTheBrokersOfAnOrder() {
    // The order is added with broker 1, and add gives it the id that is checked against the extra
    // below.
    JsonObject order = server().getData().add("orders", JsonParser.parseString(
        "{\"user_id\": 1, \"store_id\": 1, \"status\": 1, \"type\": \"5\", \"brokers_ids\": [\"1\"], \"title\": \"经纪人变更单\"}").getAsJsonObject());
    login("wangstore", "store123");
    // The order list is opened through its ARouter path in store mode for type 5.
    ARouter.getInstance().build("/order/brokerOrderActivity").withBoolean("BUNDLE_STORE", true).withString("BUNDLE_TYPE", "5").navigation();
    Activity orders = followApp();
    assertTrue(shows(orders, "经纪人变更单"));
    click(orders, R.id.rl_broker_title);
    Activity brokers = followApp();
    assertEquals(DbKt.str(order, "id"), brokers.getIntent().getStringExtra("BUNDLE_ORDER_ID"));
    assertTrue(shows(brokers, "孙丽"));
    tap(brokers, "确定");
    // Confirming with nothing selected is refused with this toast.
    assertEquals("请选择至少一个经纪人", ShadowToast.getTextOfLatestToast());
    tap(brokers, "李明");
    tap(brokers, "孙丽");
    tap(brokers, "确定");
    assertTrue(AppRun.waitUntil(brokers::isFinishing, 5000));
    // After the two taps the saved brokers are 2 and 6 in that order, replacing the seeded 1.
    assertEquals(Arrays.asList("2", "6"), DbKt.strs(order, "brokers_ids"));
  }

  @Test
  public void withoutTheLocationPermissionNearbyKeepsTheDefaultCityAndNoShops() {
    // With both location permissions denied, the tab cannot locate the user.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    MainActivity main = main();
    tab(main, 3);
    // The tab keeps the default city and lists no stores.
    assertTrue(texts(main).containsAll(Arrays.asList("北京", "暂无数据")));
  }

  /** The nearby tab as the user sees it after the start. */
  private static MainActivity nearby() {
    MainActivity main = main();
    tab(main, 3);
    // The visible texts serve as the failure message if the seeded store never appears.
    assertTrue(texts(main).toString(), shows(main, "福田服务中心"));
    return main;
  }

  /** The store page as the nearby tab opens it. */
  private static Activity store() {
    MainActivity main = nearby();
    tap(main, "福田服务中心");
    Activity store = followApp();
    assertEquals(StoreDetailActivity.class, store.getClass());
    // The result of shows is ignored; the call only waits for the default category to load.
    shows(store, "公司注册");
    return store;
  }
}
