/*
 * Tests of placing a single order with a store coupon and of paying unpaid orders. The coupon test
 * seeds a user_coupons row. It opens a service detail through ARouter with store 1, picks the
 * coupon and a company, and checks the stored amount and the coupon's used flag. pay() logs in and
 * opens an unpaid order's pay screen from the mine tab. The payment tests then check the order
 * status, the wallet balance and the screen that follows.
 */
package com.mall.taozhao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mall.taozhao.MainActivity;
import com.mall.taozhao.R;
import com.mall.taozhao.mine.activity.order.PaySuccessActivity;
import com.mall.taozhao.repos.bean.StoreInfo2;
import org.junit.Test;
import org.robolectric.Shadows;
import stubserver.DbKt;

/** A single order with a store coupon, and paying an order by wallet, WeChat, Alipay or transfer. */
public class OrderPayTest extends ShopRun {

  @Test
  public void orderAServiceAtAStoreWithACoupon() {
    login("zhangsan", "pass1234");
    // nanoTime gives the coupon a title no other row has, so tapping it picks exactly this coupon.
    long n = System.nanoTime();
    // The coupon takes 300.00 off at a threshold of 2000.00, for store 1 and user 1, and is
    // unused.
    JsonObject coupon = server().getData().add("user_coupons", JsonParser.parseString("{\"title\":\"记账券" + n
        + "\",\"amount\":\"300.00\",\"use_price\":\"2000.00\",\"store_id\":1,\"coupon_id\":4,\"user_id\":1,\"used\":0,\"expired\":1893456000}").getAsJsonObject());
    MainActivity main = main();
    // as the store's page opens one of its services
    ARouter.getInstance().build("/order/groupDetailActivity").withString("BUNDLE_ID", "2").withBoolean("BUNDLE_SHARE", false)
        .withParcelable("BUNDLE_STORE", new StoreInfo2(1, "福田服务中心", "22.541", "114.055", "深圳市福田区深南大道2000号", "0.4km")).navigation();
    Activity detail = next(main);
    // The service's single price, 2200, is at least the coupon's 2000.00 threshold.
    assertEquals("2200", text(detail, R.id.tv_single_price));
    click(detail, R.id.cl_single_buy);
    Activity fill = next(detail);
    click(fill, R.id.tv_select_coupon);
    Activity coupons = next(fill);
    tap(coupons, "记账券" + n);
    back(fill, coupons);
    // 2200 minus the 300 coupon gives 1900, shown as "1900.0".
    assertEquals("1900.0", text(fill, R.id.tv_final_price));
    click(fill, R.id.rl_select_company);
    Activity companies = next(fill);
    tapIn(row(companies.getWindow().getDecorView(), "深圳前海星河科技有限公司"), R.id.item_select_company);
    back(fill, companies);
    click(fill, R.id.tv_buy);
    tap(dialog(), "确定");
    Activity pay = next(fill);
    JsonObject order = server().getData().find("orders", text(pay, R.id.tv_order_number), "order_no");
    // ptype "0" marks a single order; the amount saved is the price after the coupon.
    assertEquals("0", DbKt.str(order, "ptype"));
    assertEquals("1900.00", DbKt.str(order, "amount"));
    // Placing the order marks the coupon as used.
    assertEquals("1", DbKt.str(coupon, "used"));
  }

  /** The unpaid order's pay screen, from the mine tab's unpaid orders. */
  private static Activity pay(JsonObject order) {
    login("zhangsan", "pass1234");
    MainActivity main = main();
    tab(main, 4);
    // ll_order_1 opens the unpaid orders, whose rows carry tv_buy_now.
    click(main, R.id.ll_order_1);
    Activity orders = next(main);
    tapIn(row(orders.getWindow().getDecorView(), "订单编号:" + DbKt.str(order, "order_no")), R.id.tv_buy_now);
    return next(orders);
  }

  @Test
  public void payFromTheWallet() {
    JsonObject order = addOrder(1, 1, "");
    // Reads user 1's balance before paying, for the prompt and the deduction checks.
    double before = DbKt.num(server().getData().find("users", "1", "id"), "money");
    Activity pay = pay(order);
    assertEquals("钱包支付999.00元", text(pay, R.id.tv_pay));
    // The balance is cast to float so the prompt matches the screen's formatting, e.g. 5000
    // becomes "5000.0".
    assertTrue(text(pay, R.id.tv_wallet_desc), text(pay, R.id.tv_wallet_desc).startsWith("(可用余额" + (float) before + "元"));
    click(pay, R.id.tv_pay);
    assertEquals("2", DbKt.str(order, "status"));
    // The wallet drops by the order's 999 within 0.001, and the status becomes "2".
    assertEquals(before - 999, DbKt.num(server().getData().find("users", "1", "id"), "money"), 0.001);
    assertEquals(PaySuccessActivity.class, next(pay).getClass());
  }

  @Test
  public void weChatAndAlipayLeaveTheOrderUnpaid() {
    JsonObject order = addOrder(1, 1, "");
    Activity pay = pay(order);
    click(pay, R.id.rl_wehchat);
    assertEquals("微信支付999.00元", text(pay, R.id.tv_pay));
    click(pay, R.id.tv_pay);
    click(pay, R.id.rl_alipay);
    click(pay, R.id.tv_pay);
    // The condition is always false, so this just waits 1500 ms for any asynchronous payment reply
    // before checking.
    com.mall.taozhao.AppRun.waitUntil(() -> false, 1500);
    // Neither WeChat nor Alipay changes the order's status from "1".
    assertEquals("1", DbKt.str(order, "status"));
    // Neither payment method starts another screen.
    assertNull(Shadows.shadowOf(pay).getNextStartedActivity());
  }

  @Test
  public void payByTransferWithAVoucher() throws Exception {
    JsonObject order = addOrder(1, 1, "");
    Activity pay = pay(order);
    click(pay, R.id.rl_transfer);
    click(pay, R.id.tv_pay);
    Activity account = next(pay);
    assertEquals("上传公对公凭证", text(account, R.id.tv_bar_title));
    click(account, R.id.tv_confirm);
    Activity upload = next(account);
    click(upload, R.id.tv_confirm);
    // Confirming before a voucher is uploaded shows this toast.
    assertEquals("请上传凭证在进行提交", toast());
    java.io.File voucher = java.io.File.createTempFile("voucher", ".png");
    java.nio.file.Files.write(voucher.toPath(), new byte[] {1, 2, 3});
    // The picker gets the temp file through the property for the upload tap only.
    System.setProperty("imagepicker.paths", voucher.getPath());
    try {
      click(upload, R.id.ll_upload);
    } finally {
      System.clearProperty("imagepicker.paths");
    }
    click(upload, R.id.tv_confirm);
    // The upload sets status "3" and stores the voucher's /files/ path in imgs.
    assertEquals("3", DbKt.str(order, "status"));
    assertTrue(DbKt.str(order, "imgs").contains("/files/"));
    assertEquals(PaySuccessActivity.class, next(upload).getClass());
  }
}
