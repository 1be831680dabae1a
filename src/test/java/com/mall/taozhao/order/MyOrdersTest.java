/*
 * Tests of the logged-in buyer's orders. orders() opens the mine tab entry that is passed in.
 * addOrder seeds an order row that the test then finds by its number. The tests tap buttons in
 * that row or its detail and check the status, the comments and the clipboard written back to the
 * server. Image pickers get their file through the imagepicker.paths system property, which is set
 * only around the tap.
 */
package com.mall.taozhao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.google.gson.JsonObject;
import com.mall.taozhao.MainActivity;
import com.mall.taozhao.R;
import com.mall.taozhao.utils.ClipBoardUtil;
import org.junit.Test;
import stubserver.DbKt;

/** My orders (cancel, delete, detail, the special lists), refund, review, progress, group share. */
public class MyOrdersTest extends ShopRun {

  /** The mine tab's order entry (the view given) opens the order screen of the logged-in buyer. */
  private static Activity orders(int entry) {
    // Logs in as zhangsan before the main screen is built, so every entry opens that buyer's
    // orders.
    login("zhangsan", "pass1234");
    MainActivity main = main();
    tab(main, 4);
    click(main, entry);
    return next(main);
  }

  @Test
  public void cancelAnUnpaidOrderFromTheList() {
    JsonObject order = addOrder(1, 1, "");
    Activity orders = orders(R.id.tv_order);
    // The buyer's list labels rows with an ASCII colon, 订单编号:, unlike the broker list.
    tapIn(row(orders.getWindow().getDecorView(), "订单编号:" + DbKt.str(order, "order_no")), R.id.tv_cancel);
    tap(dialog(), "确定");
    // Cancelling sets the order's status to "7".
    assertEquals("7", DbKt.str(order, "status"));
  }

  @Test
  public void deleteAFinishedOrderFromItsDetail() {
    JsonObject order = addOrder(1, 5, "");
    Activity orders = orders(R.id.tv_order);
    tapIn(row(orders.getWindow().getDecorView(), "订单编号:" + DbKt.str(order, "order_no")), R.id.cl_order_info);
    Activity detail = next(orders);
    // The detail shows 已完成 and the order number for the seeded order.
    assertEquals("已完成", text(detail, R.id.tv_status_title));
    assertEquals(DbKt.str(order, "order_no"), text(detail, R.id.tv_order_no));
    click(detail, R.id.tv_delete);
    tap(dialog(), "确定");
    // After deletion, the server no longer finds the order by id.
    assertNull(server().getData().find("orders", DbKt.str(order, "id"), "id"));
    assertTrue(detail.isFinishing());
  }

  @Test
  public void groupOrdersInProgressHaveTheirOwnList() {
    // The third argument carries extra order fields as a JSON fragment with a leading comma; ptype
    // 1 makes this a group order.
    JsonObject order = addOrder(1, 2, ",\"ptype\":1,\"pid\":3");
    // ll_order_3 opens the 拼团中 list, which must show this group order.
    Activity special = orders(R.id.ll_order_3);
    assertEquals("拼团中", text(special, R.id.tv_bar_title));
    assertTrue(texts(special).toString(), texts(special).contains("订单编号:" + DbKt.str(order, "order_no")));
  }

  @Test
  public void refundAPaidOrderWithAReason() {
    JsonObject order = addOrder(1, 2, "");
    Activity orders = orders(R.id.tv_order);
    tapIn(row(orders.getWindow().getDecorView(), "订单编号:" + DbKt.str(order, "order_no")), R.id.tv_refund);
    Activity refund = next(orders);
    // The refund amount is the order's 999.00 with the 元 suffix.
    assertEquals("999.00元", text(refund, R.id.tv_refund_amount));
    click(refund, R.id.tv_confirm);
    // Confirming with an empty reason is refused with a toast.
    assertEquals("请填写退款原因", toast());
    type(refund.findViewById(R.id.et_reason), "不需要了");
    click(refund, R.id.tv_confirm);
    // The refund sets status "12" and stores the reason as refund_remark.
    assertEquals("12", DbKt.str(order, "status"));
    assertEquals("不需要了", DbKt.str(order, "refund_remark"));
    assertTrue(refund.isFinishing());
  }

  @Test
  public void reviewAFinishedOrderWithAPhoto() throws Exception {
    JsonObject order = addOrder(1, 5, "");
    Activity orders = orders(R.id.tv_order);
    tapIn(row(orders.getWindow().getDecorView(), "订单编号:" + DbKt.str(order, "order_no")), R.id.cl_order_info);
    Activity detail = next(orders);
    click(detail, R.id.tv_evaluation);
    Activity review = next(detail);
    click(review, R.id.tv_confirm);
    assertEquals("请填写评价", toast());
    // A three-byte temp file is enough to stand for the picked photo's path.
    java.io.File photo = java.io.File.createTempFile("review", ".png");
    java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
    System.setProperty("imagepicker.paths", photo.getPath());
    try {
      tap(review, "+ 添加图片");
    } finally {
      // Clearing the property in finally keeps the path from reaching picks in later tests.
      System.clearProperty("imagepicker.paths");
    }
    type(review.findViewById(R.id.et_content), "办得很快");
    ((com.iarcuschin.simpleratingbar.SimpleRatingBar) review.findViewById(R.id.broker_rating_bar)).setRating(3);
    ((com.iarcuschin.simpleratingbar.SimpleRatingBar) review.findViewById(R.id.store_rating_bar)).setRating(4);
    // The ratings are set directly on the two bars before confirming.
    click(review, R.id.tv_confirm);
    assertEquals("11", DbKt.str(order, "status"));
    JsonObject comment = server().getData().find("goods_comments", "办得很快", "content");
    // serscore comes from the broker bar (3) and stoscore from the store bar (4).
    assertEquals("3", DbKt.str(comment, "serscore"));
    assertEquals("4", DbKt.str(comment, "stoscore"));
    // pictures holds the uploaded file's server path under /files/.
    assertTrue(DbKt.str(comment, "pictures").contains("/files/"));
  }

  @Test
  public void progressOfAnOrderInService() {
    JsonObject order = addOrder(1, 8, "");
    // Attaches a progress log directly to the order row, with createtime in seconds, before the
    // list loads.
    order.add("logs", com.google.gson.JsonParser.parseString("[{\"createtime\":1735000000,\"remark\":\"已安排专人对接\"}]"));
    Activity orders = orders(R.id.ll_order_4);
    // The row is found by its order number alone, without the label.
    tapIn(row(orders.getWindow().getDecorView(), DbKt.str(order, "order_no")), R.id.tv_contact);
    Activity schedule = next(orders);
    assertTrue(texts(schedule).toString(), texts(schedule).contains("已安排专人对接"));
  }

  @Test
  public void shareAGroupOrderStillOpen() {
    // The order is a group order at price 950.00 for product 3.
    JsonObject order = addOrder(1, 2, ",\"ptype\":1,\"pid\":3,\"product_id\":3,\"price\":\"950.00\"");
    Activity orders = orders(R.id.tv_order);
    tapIn(row(orders.getWindow().getDecorView(), "订单编号:" + DbKt.str(order, "order_no")), R.id.tv_share_buy_group);
    Activity share = next(orders);
    // The saving is 1100.00 minus 950.00, which is 150.00, and one of three members joined.
    assertTrue(texts(share).toString(), texts(share).containsAll(java.util.Arrays.asList("950.00元", "1100.00元", "已参团1/3人", "限时立省150.00")));
    // Three members needed minus one joined leaves 2, hence 还差2人成团.
    assertTrue(text(share, R.id.tv_share), text(share, R.id.tv_share).startsWith("还差2人成团"));
    click(share, R.id.tv_share);
    // ClipBoardUtil.write replaces a clip only where the clipboard already holds one, as a used phone's does
    ((android.content.ClipboardManager) share.getApplicationContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(android.content.ClipData.newPlainText("", "earlier"));
    // The dialog's copy action writes the group link.
    tap(dialog(), "复制链接");
    // The link ends with type=15 and the order's id.
    assertTrue(ClipBoardUtil.Companion.paste().endsWith("type=15&id=" + DbKt.str(order, "id")));
  }
}
