/*
 * Drives the category tab and the store screens end to end against the stub server, reading and
 * changing its records through server().getData(). Each test starts from the main activity or an
 * ARouter route, follows the activity the app starts, and then checks the shown texts, toasts,
 * dialogs and popups. Some tests edit records before acting, such as a store's score or added
 * comments, so that an expected order or paging can be asserted. The openStores helper opens the
 * store list for a goods id, and popup returns the content of the last popup window.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.JsonParser;
import com.mall.taozhao.category.CategoryFragment;
import com.mall.taozhao.category.activity.StoreResultActivity;
import com.mall.taozhao.mine.activity.order.FillOrderActivity;
import com.mall.taozhao.repos.bean.GoodsCommentData;
import com.mall.taozhao.repos.bean.StoreInfo;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.DbKt;

/** The category tab, the stores offering a service, and a store's comments. */
public class CategoryStoreTest extends ShopTestBase {

  @Test
  public void categoryItemOpensTheStoresOfferingIt() {
    MainActivity main = main();
    tab(main, 1);
    tap(main, "公司注册");
    Activity stores = followApp();
    assertEquals(StoreResultActivity.class, stores.getClass());
    // The first check passes every shown text as its message, so a failure reports what the screen
    // held.
    assertTrue(texts(stores).toString(), shows(stores, "南山服务中心"));
    assertTrue(texts(stores).contains("福田服务中心"));
  }

  @Test
  public void searchWithoutMatchKeepsTheCategories() {
    MainActivity main = main();
    tab(main, 1);
    search(AppRun.shown(main.getWindow().getDecorView(), R.id.et_search), "没有这种服务");
    assertEquals("未搜到符合条件的数据~", ShadowToast.getTextOfLatestToast());
    assertTrue(texts(main).contains("公司注册"));
  }

  @Test
  public void cityCategoryPageFollowsThePickedCity() {
    MainActivity main = main();
    // The fragment is added straight into the content frame, and commitNow builds its view at once
    // so requireView can be called next.
    CategoryFragment page = new CategoryFragment();
    main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    TextView city = page.requireView().findViewById(R.id.tv_address);
    assertEquals("深圳市", city.getText().toString());
    city.performClick();
    // Settling runs the pending main-thread work, so the city picker's start is recorded before
    // follow looks for it.
    AppRun.settle();
    Activity cities = AppRun.follow(main);
    tap(cities, "北京市");
    // The same TextView is read again, so the fragment must write the picked city back into its
    // own view.
    assertEquals("北京市", city.getText().toString());
  }

  @Test
  public void categoryAndAreaMenusNarrowTheStores() {
    main();
    Activity stores = openStores("1");
    // Store 2 gets score 5.0 in the stub data, so sorting by best rating has a known order to
    // check.
    DbKt.set(server().getData().find("stores", "2", "id"), "score", 5.0);
    tap(stores, "排序");
    tap(popup(), "评价最好");
    // Polls for up to 5000 ms. Both index checks must hold: for texts where 南山 is at 3 and 福田 at 5
    // it passes, and a missing 南山 gives -1 and fails.
    assertTrue(AppRun.waitUntil(() -> texts(stores).indexOf("南山服务中心") >= 0 && texts(stores).indexOf("南山服务中心") < texts(stores).indexOf("福田服务中心"), 5000));
    tap(stores, "分类");
    tap(popup(), "代理记账");
    assertEquals("代理记账", text(stores, R.id.tv_menu_2));
    assertTrue(AppRun.waitUntil(() -> !texts(stores).contains("南山服务中心"), 5000));
    assertTrue(texts(stores).contains("福田服务中心"));
    tap(stores, "区域");
    tap(popup(), "南山区");
    assertEquals("南山区", text(stores, R.id.tv_menu_1));
    // The area 南山区 together with the category 代理记账 leaves no store, so the list shows its empty
    // text.
    assertTrue(shows(stores, "暂无数据"));
  }

  @Test
  public void buyingAsksForABrokerThenOpensTheOrderWithIt() {
    login("zhangsan", "pass1234");
    Activity stores = openStores("2");
    tap(stores, "福田服务中心");
    Activity page = followApp();
    assertTrue(shows(page, "代理记账"));
    assertFalse(texts(page).contains("公司注册"));
    tap(stores, "购买");
    View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    tap(sheet, "立即购买");
    // Without a broker the sheet refuses with a toast and instead starts the broker picker for a
    // result.
    assertEquals("请选择经纪人", ShadowToast.getTextOfLatestToast());
    // Robolectric records the for-result start but never delivers a result, so the test launches
    // the picker itself and later hands its result back with receiveResult.
    ShadowActivity.IntentForResult pick = shadowOf(stores).getNextStartedActivityForResult();
    Activity brokers = AppRun.launch(pick.intent);
    tap(brokers, "李明");
    tap(brokers, "确定");
    tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    shadowOf(stores).receiveResult(pick.intent, shadowOf(brokers).getResultCode(), shadowOf(brokers).getResultIntent());
    AppRun.settle();
    // Once the result arrives, the open sheet shows the chosen broker's name.
    assertTrue(AppRun.texts(sheet).contains("李明"));
    tap(sheet, "立即购买");
    Activity order = followApp();
    assertEquals(FillOrderActivity.class, order.getClass());
    assertTrue(texts(order).containsAll(Arrays.asList("代理记账", "福田服务中心", "2200.00")));
    StoreInfo picked = order.getIntent().getParcelableExtra("BUNDLE_STORE");
    // The store parcel passed to the order screen carries broker id "2" after picking 李明.
    assertEquals("2", picked.getBrokerIds());
    click(order, R.id.tv_protocol);
    Activity agreement = followApp();
    // The agreement text arrives after the page opens, hence the polling.
    assertTrue(AppRun.waitUntil(() -> texts(agreement).toString().contains("下单即同意"), 5000));
  }

  @Test
  public void storeCommentsLoadPageAfterPage() {
    // Eleven comments are added for store 99, so the list needs more than its first load.
    for (int i = 1; i <= 11; i++) {
      server().getData().add("goods_comments", JsonParser.parseString(
          "{\"store_id\": 99, \"nickname\": \"顾客" + i + "\", \"content\": \"评价" + i + "\", \"pictures\": [\"{base}/img/lease1.png\"]}").getAsJsonObject());
    }
    ARouter.getInstance().build("/home/storeCommentActivity").withString("BUNDLE_ID", "99").navigation();
    Activity comments = followApp();
    assertTrue(shows(comments, "评价11"));
    RecyclerView list = comments.findViewById(R.id.rv_comment);
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
    // Each poll scrolls to the last row to trigger the next load, and stops once the load-more
    // status reaches End.
    assertTrue(AppRun.waitUntil(() -> {
      list.scrollToPosition(adapter.getItemCount() - 1);
      return adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End;
    }, 5000));
    List<?> shown = adapter.getData();
    assertEquals(11, shown.size());
    // Index 10 is the last of the 11 rows and holds 评价1, the first comment added, so the newest
    // comment is listed first.
    assertEquals("评价1", ((GoodsCommentData) shown.get(10)).getContent());
    // rows scrolled into view again show their one picture once
    list.scrollToPosition(0);
    AppRun.settle();
    // Rows without a picture container are skipped. Each container must hold exactly one child
    // after rebinding, so images are not appended twice.
    for (int i = 0; i < list.getChildCount(); i++) {
      ViewGroup pictures = list.getChildAt(i).findViewById(R.id.comment_image);
      if (pictures != null) assertEquals(1, pictures.getChildCount());
    }
  }

  /** The store list as the category tab opens it for a service. */
  private static Activity openStores(String goodsId) {
    ARouter.getInstance().build("/home/storeResultActivity").withString("BUNDLE_ID", goodsId).navigation();
    Activity stores = followApp();
    // The result is not asserted here; callers check the list themselves.
    shows(stores, "福田服务中心");
    return stores;
  }

  private static View popup() {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
  }
}
