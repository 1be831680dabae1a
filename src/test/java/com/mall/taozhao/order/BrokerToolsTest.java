/*
 * Tests of the broker's side of the app, reached from the mine tab (tab 4) through its service
 * entries. broker() logs in the sample broker and opens the 我是经纪人 screen. Each test then drives
 * the profile editing, licence, order, coupon dispatch or my-brokers screens. Tests change server
 * rows in place, such as orders from addOrder, a broker's about text and a fans list. The about
 * text and the fans list are put back afterwards.
 */
package com.mall.taozhao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.MainActivity;
import com.mall.taozhao.R;
import org.junit.Test;
import org.robolectric.Shadows;
import stubserver.DbKt;

/** The broker's side of the orders, the broker's licences, the broker's dashboard and tools, my brokers. */
public class BrokerToolsTest extends ShopRun {

  /** The mine tab's broker entry, as the sample broker. */
  private static Activity broker() {
    // Logs in before building the main screen, then opens mine's ll_service_11 entry.
    login("limingbroker", "broker123");
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.ll_service_11);
    Activity broker = next(main);
    // The title proves the broker screen opened rather than the not-a-broker toast.
    assertEquals("我是经纪人", text(broker, R.id.tv_bar_title));
    return broker;
  }

  @Test
  public void aUserWhoIsNoBrokerIsToldSo() {
    login("zhangsan", "pass1234");
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.ll_service_11);
    assertEquals("您还不是经纪人", toast());
    // For a non-broker, nothing is started; only the toast shows.
    assertNull(Shadows.shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void editTheProfile() {
    JsonObject me = server().getData().find("brokers", "2", "id");
    // Saves the broker's about text so finally can restore it, because the save below writes to
    // the shared row.
    String about = DbKt.str(me, "about");
    try {
      Activity broker = broker();
      click(broker, R.id.iv_edit);
      Activity edit = next(broker);
      assertEquals("李明", text(edit, R.id.et_name));
      // An empty about text is rejected with a toast before the valid one is saved.
      type(edit.findViewById(R.id.et_about), "");
      click(edit, R.id.tv_save);
      assertEquals("请填写自我介绍", toast());
      type(edit.findViewById(R.id.et_about), "公司注册十年");
      click(edit, R.id.tv_save);
      assertEquals("修改成功", toast());
      // The assertion reads the found row object and sees the saved text in it.
      assertEquals("公司注册十年", DbKt.str(me, "about"));
      assertTrue(edit.isFinishing());
    } finally {
      me.addProperty("about", about);
    }
  }

  @Test
  public void moreOfTheBrokersLicences() {
    Activity broker = broker();
    // Waits up to 5000 ms for the 2011 licence; the 2015 one must be missing both here and in the
    // full list.
    assertTrue(texts(broker).toString(), com.mall.taozhao.AppRun.waitUntil(() -> texts(broker).contains("成立时间：2011-03-15"), 5000));
    assertFalse(texts(broker).toString(), texts(broker).contains("成立时间：2015-03-15"));
    click(broker, R.id.tv_view_more);
    Activity licences = next(broker);
    assertTrue(texts(licences).toString(), texts(licences).contains("成立时间：2011-03-15"));
    assertFalse(texts(licences).toString(), texts(licences).contains("成立时间：2015-03-15"));
  }

  @Test
  public void markAPaidOrderAsLicenceViewed() {
    // The order is seeded for user 1 before the broker's order list loads.
    JsonObject order = addOrder(1, 2, "");
    Activity broker = broker();
    click(broker, R.id.iv_order_service);
    Activity list = next(broker);
    // The broker list labels rows with a full-width colon, 订单编号：, so matching depends on that
    // exact character.
    tapIn(row(list.getWindow().getDecorView(), "订单编号：" + DbKt.str(order, "order_no")), R.id.tv_view);
    tap(dialog(), "确定");
    // Confirming sets the order's status to "3".
    assertEquals("3", DbKt.str(order, "status"));
  }

  @Test
  public void dispatchACouponAndSeeItInTheRecord() {
    Activity broker = broker();
    // The broker screen reports four kinds of available coupons.
    assertEquals("可用优惠券4类", text(broker, R.id.tv_dispatcher_coupon));
    click(broker, R.id.cl_dispatch);
    Activity dispatch = next(broker);
    tapIn(row(dispatch.getWindow().getDecorView(), "孙丽"), R.id.tv_send);
    Activity select = next(dispatch);
    tapIn(row(select.getWindow().getDecorView(), "¥200"), R.id.tv_coupon_button);
    click(select, R.id.tv_confirm);
    assertEquals("派发成功", toast());
    // The recipient is user 6, 孙丽, and the coupon given is coupon 4, the ¥200 row, sent by broker
    // user 2.
    JsonObject sent = server().getData().find("user_coupons", "6", "user_id");
    assertEquals("4", DbKt.str(sent, "coupon_id"));
    assertEquals("2", DbKt.str(sent, "sender_id"));
    click(broker, R.id.cl_check);
    String unused = AppRun.texts(next(broker).findViewById(R.id.rv_coupon_record)).toString();
    // The record must list the new recipient and 张三 together.
    assertTrue(unused, unused.contains("领券人：孙丽") && unused.contains("领券人：张三"));
  }

  @Test
  public void myBrokersCallAndChat() {
    // Temporarily adds user 1 to broker 8's fans, so the followed list has an entry.
    JsonArray fans = server().getData().find("brokers", "8", "id").getAsJsonArray("fans");
    fans.add("1");
    login("zhangsan", "pass1234");
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.ll_service_1);
    Activity mine = next(main);
    // Undoes the addition once the screen is open, so later tests see the seeded fans list.
    fans.remove(fans.size() - 1);
    // the first tab: the brokers of my orders, not those I follow
    String served = AppRun.texts(mine.findViewById(R.id.rv_broker)).toString();
    // rv_broker, the served tab, lists 李明 but not 周强, while 周强 still appears elsewhere on the
    // screen.
    assertTrue(served, served.contains("李明") && !served.contains("周强"));
    assertTrue(texts(mine).contains("周强"));
    tapIn(row(mine.getWindow().getDecorView(), "李明"), R.id.iv_broker_phone);
    Intent call = Shadows.shadowOf(mine).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    // The phone button starts ACTION_CALL with a tel: number beginning 170.
    assertTrue(call.getDataString(), call.getDataString().startsWith("tel:170"));
    tapIn(row(mine.getWindow().getDecorView(), "李明"), R.id.iv_broker_message);
    // The message button starts an intent whose data carries the broker's name as its title
    // parameter.
    assertEquals("李明", Shadows.shadowOf(mine).getNextStartedActivity().getData().getQueryParameter("title"));
  }
}
