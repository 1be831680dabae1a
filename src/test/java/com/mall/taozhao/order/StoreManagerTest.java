/*
 * Drives the app as the sample store manager, or as a user who is not one, through the mine tab's
 * entries, follows each started screen with next, and checks the result both on screen and in the
 * stub server's data. Tests that change an order first add their own with addOrder, whose order
 * number ends in System.nanoTime, so rows and records from other tests or runs are not matched.
 * editTheStoreInfo deep-copies the store record and puts it back in finally, so later tests still
 * see the sample store. Order tests reach their row through storeOrder and then follow screens
 * from the list activity it hands back.
 */
package com.mall.taozhao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.MainActivity;
import com.mall.taozhao.R;
import com.mall.taozhao.mine.activity.JoinActivity;
import java.lang.reflect.Method;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;
import stubserver.DbKt;

/** Adding progress, and the store manager's tools, store orders, coupons, clients and licences, joining as one. */
public class StoreManagerTest extends ShopRun {

  /** The mine tab's store-manager entry, as the sample store manager. */
  private static Activity store() {
    // Logs in before the main screen is built; tab 4 is the one holding the service entries.
    login("wangstore", "store123");
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.ll_service_12);
    // The bar title tells the store-manager page apart from the join prompt that a non-manager
    // gets on the same entry.
    Activity store = next(main);
    assertEquals("我是店长", text(store, R.id.tv_bar_title));
    return store;
  }

  /** The store's service orders and the row of the given order. */
  private static View storeOrder(Activity store, JsonObject order, Activity[] list) {
    // list is a one-slot out parameter: the order-list activity goes there so the caller can
    // follow the detail, refund or progress screen from it with next(list[0]).
    click(store, R.id.iv_order_service);
    list[0] = next(store);
    // find matches by prefix, so the row may show more text after the number.
    return row(list[0].getWindow().getDecorView(), "订单编号：" + DbKt.str(order, "order_no"));
  }

  @Test
  public void aUserWhoIsNoStoreManagerIsAskedToJoin() {
    login("zhangsan", "pass1234");
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.ll_service_12);
    // dialog() returns the window of the newest dialog that is still showing, and fails with the
    // latest toast if none is.
    assertTrue(AppRun.texts(dialog()).contains("您还不是店长,是否加盟成为店长?"));
    tap(dialog(), "确定");
    assertEquals(JoinActivity.class, next(main).getClass());
  }

  @Test
  public void joinThroughThePageAndItsBridge() throws Exception {
    login("zhangsan", "pass1234");
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.ll_service_10);
    Activity join = next(main);
    // The WebView is the first child of the R.id.webview container, not the container itself.
    ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) ((android.view.ViewGroup) join.findViewById(R.id.webview)).getChildAt(0));
    assertTrue(web.getLastLoadedUrl().endsWith("/mobile/index/joinus"));
    // the page's form calls window.Android.submitCooperation() when sent
    Object bridge = web.getJavascriptInterface("Android");
    // Calls the bridge method by reflection, as the page's script would, since the object's type
    // is only known at run time.
    Method submit = bridge.getClass().getMethod("submitCooperation");
    submit.setAccessible(true);
    submit.invoke(bridge);
    assertEquals("提交成功", toast());
    assertTrue(join.isFinishing());
  }

  @Test
  public void editTheStoreInfo() throws Exception {
    // Copied before the test so the finally block can restore the store after its phone and
    // pictures change.
    JsonObject saved = server().getData().find("stores", "1", "id").deepCopy();
    try {
      Activity store = store();
      assertTrue(texts(store).toString(), texts(store).containsAll(Arrays.asList("福田服务中心", "王店长", "李明", "孙丽", "张三")));
      click(store, R.id.tv_edit_store);
      Activity edit = next(store);
      // An empty phone must be refused with a toast before any save.
      type(edit.findViewById(R.id.et_transaction), "");
      click(edit, R.id.tv_save);
      assertEquals("请填写电话号码", toast());
      type(edit.findViewById(R.id.et_transaction), "0755-66668888");
      // the store's two pictures stand on the wall before the add tile
      assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) edit.findViewById(R.id.rv_photo_wall)).getAdapter().getItemCount());
      // A three-byte temp file is enough; the property is cleared in finally so later picker taps
      // do not pick it up.
      java.io.File photo = java.io.File.createTempFile("store", ".png");
      java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
      System.setProperty("imagepicker.paths", photo.getPath());
      try {
        tap(edit, "+ 添加图片");
      } finally {
        System.clearProperty("imagepicker.paths");
      }
      click(edit, R.id.tv_save);
      JsonObject now = server().getData().find("stores", "1", "id");
      assertEquals("0755-66668888", DbKt.str(now, "telphone"));
      // After the upload the picture field points under /files/.
      assertTrue(DbKt.str(now, "picture").contains("/files/"));
      assertTrue(edit.isFinishing());
      assertEquals("联系电话：0755-66668888", text(store, R.id.tv_phone));
    } finally {
      server().getData().coll("stores").set(0, saved);
    }
  }

  @Test
  public void aBrokerOfTheStoreWithStatisticsAndRemoval() {
    // The nanoTime suffix (0 to 9999) tells this broker's name apart from brokers added by earlier
    // tests.
    JsonObject broker = server().getData().add("brokers", JsonParser.parseString(
        "{\"user_id\":0,\"full_name\":\"测试经纪人" + System.nanoTime() % 10000 + "\",\"store_id\":1,\"telphone\":\"13900000000\"}").getAsJsonObject());
    // A paid order (status 2) of user 1 is tied to this broker alone, so the statistics count
    // below is 1.
    DbKt.set(addOrder(1, 2, ""), "brokers_ids", java.util.Collections.singletonList(DbKt.str(broker, "id")));
    Activity store = store();
    click(store, R.id.tv_all_broker);
    Activity brokers = next(store);
    tap(brokers, DbKt.str(broker, "full_name"));
    Activity detail = next(brokers);
    assertEquals(DbKt.str(broker, "full_name"), text(detail, R.id.tv_broker_name));
    click(detail, R.id.rl_statistics);
    Activity statistics = next(detail);
    assertEquals("消费统计", text(statistics, R.id.tv_bar_title));
    assertEquals("1", text(statistics, R.id.tv_all_order_count));
    // The detail screen is still live after the statistics screen opened, so removing from it sets
    // the broker's store_id to 0 and finishes it.
    click(detail, R.id.tv_remove_broker);
    assertEquals("0", DbKt.str(broker, "store_id"));
    assertTrue(detail.isFinishing());
  }

  @Test
  public void changeThePriceOfAnUnpaidOrder() {
    JsonObject order = addOrder(1, 1, "");
    Activity[] list = new Activity[1];
    tapIn(storeOrder(store(), order, list), R.id.tv_modify_price);
    // The price editor is a dialog fragment found by its tag on the order-list screen.
    View price = AppRun.dialog((FragmentActivity) list[0], "MODIFY_PRICE").requireView();
    type(price.findViewById(R.id.et_modify), "888");
    price.findViewById(R.id.tv_confirm).performClick();
    AppRun.settle();
    // The amount goes from the order's "999.00" to "888".
    assertEquals("888", DbKt.str(order, "amount"));
  }

  @Test
  public void finishAnOrderInServiceFromItsDetail() {
    // Status 8 shows as "服务中"; confirming the finish moves it to 5.
    JsonObject order = addOrder(1, 8, "");
    Activity[] list = new Activity[1];
    tapIn(storeOrder(store(), order, list), R.id.cl_order_pay);
    Activity detail = next(list[0]);
    assertEquals("服务中", text(detail, R.id.tv_goods_status));
    click(detail, R.id.tv_finish);
    tap(dialog(), "确定");
    assertEquals("5", DbKt.str(order, "status"));
  }

  @Test
  public void deleteACancelledOrderFromItsDetail() {
    // Status 7 is the cancelled case; confirming deletion removes the order from the server's
    // orders.
    JsonObject order = addOrder(1, 7, "");
    Activity[] list = new Activity[1];
    tapIn(storeOrder(store(), order, list), R.id.cl_order_pay);
    Activity detail = next(list[0]);
    click(detail, R.id.tv_delete);
    tap(dialog(), "确定");
    assertNull(server().getData().find("orders", DbKt.str(order, "id"), "id"));
  }

  @Test
  public void refundAPaidOrderToTheBuyersWallet() {
    JsonObject order = addOrder(1, 2, "");
    // The buyer's wallet before the refund; afterwards it rises by the order's total of 999.00,
    // compared with a 0.001 tolerance since money is a double.
    double before = DbKt.num(server().getData().find("users", "1", "id"), "money");
    Activity[] list = new Activity[1];
    tapIn(storeOrder(store(), order, list), R.id.bt_refund);
    Activity refund = next(list[0]);
    assertEquals(DbKt.str(order, "order_no"), text(refund, R.id.tv_order_no));
    click(refund, R.id.tv_confirm);
    // A confirmed refund moves the order from status 2 to 6.
    assertEquals("6", DbKt.str(order, "status"));
    assertEquals(before + 999, DbKt.num(server().getData().find("users", "1", "id"), "money"), 0.001);
  }

  @Test
  public void addProgressFromATemplate() {
    JsonObject order = addOrder(1, 8, "");
    Activity[] list = new Activity[1];
    // bt_pay on an in-service row opens the progress screen.
    tapIn(storeOrder(store(), order, list), R.id.bt_pay);
    Activity schedule = next(list[0]);
    click(schedule, R.id.tv_template);
    // Choosing a template fills the progress text, which confirming adds to the order's logs and
    // to the screen.
    tap(dialog(), "已安排专人对接");
    click(schedule, R.id.tv_confirm);
    assertTrue(DbKt.str(order, "logs").contains("已安排专人对接"));
    assertTrue(texts(schedule).toString(), texts(schedule).contains("已安排专人对接"));
  }

  @Test
  public void couponsOfTheStoreAndTheirRecord() {
    Activity store = store();
    click(store, R.id.tv_record_dispatch);
    Activity coupons = next(store);
    assertTrue(texts(coupons).toString(), texts(coupons).containsAll(Arrays.asList("¥80.00", "¥200.00")));
    // The store page stays alive behind the coupon list, so its record entry can still be clicked.
    click(store, R.id.cl_check);
    assertEquals("发券记录", text(next(store), R.id.tv_bar_title));
  }

  @Test
  public void clientsTheirStatisticsAndTheStoresLicences() {
    Activity store = store();
    click(store, R.id.tv_all_member);
    Activity clients = next(store);
    assertTrue(texts(clients).toString(), texts(clients).containsAll(Arrays.asList("共2人", "张三", "钱多多")));
    click(clients, R.id.tv_statistics);
    assertEquals("消费统计", text(next(clients), R.id.tv_bar_title));
    click(store, R.id.tv_view_more);
    Activity licences = next(store);
    // Only the licence dated 2011-03-15 is listed, not one dated 2015-03-15.
    assertTrue(texts(licences).toString(), texts(licences).contains("成立时间：2011-03-15"));
    assertTrue(texts(licences).toString(), !texts(licences).contains("成立时间：2015-03-15"));
  }
}
