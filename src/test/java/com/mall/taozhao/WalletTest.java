/*
 * Robolectric tests that drive the wallet, top-up, withdrawal and membership screens by clicking
 * through them, with the stub server's in-memory store acting as the backend. Rows for a user are
 * seeded with add and read back with mine. Each test therefore checks what the screens show or
 * toast and also what the store recorded: balances, recharge status and orders. A screen started
 * for a result is run by pick, which hands that screen's result back to the screen that started
 * it. topUp builds the common path to a ready top-up form, and three tests continue from there.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.mall.taozhao.home.activity.WithDrawFeedbackActivity;
import com.mall.taozhao.mine.activity.JoinVipActivity;
import com.mall.taozhao.mine.activity.TopUpActivity;
import com.mall.taozhao.mine.activity.TopUpSuccessActivity;
import com.mall.taozhao.mine.activity.WalletActivity;
import com.mall.taozhao.mine.activity.order.PayActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import stubserver.DbKt;

/** The wallet and its records, top-up, withdrawal with bank cards, VIP cards. */
public class WalletTest extends AccountSteps {

  /**
   * Stores a row owned by the user. user_id comes from the user's id, and the varargs are read as
   * key, value pairs, so add(c, u, "money", "250.5", "type", "2") sets two fields. An odd count
   * throws ArrayIndexOutOfBoundsException on the missing value. Callers read an id from the
   * returned object, as the cashout seeding does with the bank's id.
   */
  private static JsonObject add(String collection, JsonObject user, String... fields) {
    JsonObject o = new JsonObject();
    o.addProperty("user_id", DbKt.str(user, "id"));
    for (int i = 0; i < fields.length; i += 2) o.addProperty(fields[i], fields[i + 1]);
    return server().getData().add(collection, o);
  }

  /**
   * Keeps the rows whose user_id string equals the user's id, in the store's order. An empty list
   * means the user owns none.
   */
  private static List<JsonObject> mine(String collection, JsonObject user) {
    return server().getData().items(collection).stream()
        .filter(o -> DbKt.str(o, "user_id").equals(DbKt.str(user, "id"))).collect(Collectors.toList());
  }

  /** Logged in as [user], the wallet opened from the Mine tab. */
  private static Activity wallet(JsonObject user) {
    loginAs(user);
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.ll_service_8);
    Activity wallet = next();
    // Fails here, rather than on a later view lookup, if the wallet tile opened another screen.
    assertTrue(wallet instanceof WalletActivity);
    return wallet;
  }

  /** Runs the screen [from] started for a result, lets [choose] act on it, and hands its result back. */
  private static void pick(Activity from, Consumer<Activity> choose) {
    // Taking the intent from the application's queue consumes it, so each nested pick sees the
    // screen its own caller started.
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Activity picker = AppRun.launch(started);
    choose.accept(picker);
    // Delivers the picker's result code and data to the caller, as Android does when a
    // result-returning screen finishes. Settling afterwards lets the caller update its views
    // before the next assertion.
    shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    AppRun.settle();
  }

  private static void tapRow(Activity activity, int list, int id) {
    // Only the first laid-out row is used. An id of 0 taps the whole row instead of a child view.
    View row = ((RecyclerView) activity.findViewById(list)).getChildAt(0);
    (id == 0 ? row : row.findViewById(id)).performClick();
    AppRun.settle();
  }

  private static void tapText(Activity activity, String text) {
    View view = AppRun.find(activity.getWindow().getDecorView(), text);
    view.performClick();
    AppRun.settle();
  }

  @Test
  public void walletShowsTheBalanceAndItsRecords() {
    JsonObject user = newUser("250.50");
    // The balance of 250.50 reads "250.5" on the wallet but "250.50" on the records screen, and
    // both forms are asserted.
    add("money_logs", user, "money", "250.5", "after", "250.5", "remark", "opening balance", "type", "2");
    Activity wallet = wallet(user);
    assertEquals("250.5", text(wallet, R.id.tv_balance));
    click(wallet, R.id.tv_balance_detail);
    Activity records = next();
    assertEquals("余额明细", text(records, R.id.tv_bar_title));
    assertEquals("250.50", text(records, R.id.tv_value));
    assertTrue(texts(records).toString(), texts(records).contains("opening balance"));
  }

  /** A new user with one company, on the top-up screen with 500 chosen and a store and broker picked. */
  private static TopUpActivity topUp(JsonObject user) {
    add("companies", user, "name", "测试充值公司");
    Activity wallet = wallet(user);
    click(wallet, R.id.rl_top_up);
    TopUpActivity topUp = (TopUpActivity) next();
    assertEquals("测试充值公司", text(topUp, R.id.tv_company_select));
    // Confirming too early checks the validation order: the amount is demanded first, then the
    // store.
    click(topUp, R.id.tv_confirm);
    assertEquals("请选择要充值的金额", toast());
    tapText(topUp, "500元");
    click(topUp, R.id.tv_confirm);
    assertEquals("请选择门店", toast());
    click(topUp, R.id.cl_layout_2);
    // The store picker starts the broker picker itself. So the inner pick returns the broker to
    // the store screen before the outer pick returns the store screen's result to the form.
    pick(topUp, shop -> {
      tapRow(shop, R.id.rv_nearby, R.id.tv_next);
      pick(shop, brokers -> {
        tapRow(brokers, R.id.rv_broker, 0);
        tapInDialog("确定");
      });
    });
    // The broker group shows only once both nested results have reached the form.
    assertEquals(View.VISIBLE, topUp.findViewById(R.id.group_broker).getVisibility());
    return topUp;
  }

  @Test
  public void topUpByWeChatStopsUnpaid() {
    JsonObject user = newUser("100.00");
    TopUpActivity topUp = topUp(user);
    // Confirming with the default payment method leaves exactly one recharge, not marked paid, and
    // the balance stays at 100.00.
    click(topUp, R.id.tv_confirm);
    List<JsonObject> recharges = mine("recharges", user);
    assertEquals(1, recharges.size());
    assertEquals("2", DbKt.str(recharges.get(0), "type"));
    assertFalse("paid".equals(DbKt.str(recharges.get(0), "status")));
    assertEquals("100.00", DbKt.str(user, "money"));
  }

  @Test
  public void topUpByBankTransferWithAVoucher() throws Exception {
    JsonObject user = newUser("100.00");
    TopUpActivity topUp = topUp(user);
    click(topUp, R.id.rl_transfer);
    click(topUp, R.id.tv_confirm);
    // Choosing transfer and confirming closes the form and moves on to the account screen.
    assertTrue(topUp.isFinishing());
    Activity account = next();
    click(account, R.id.tv_confirm);
    Activity voucher = next();
    click(voucher, R.id.tv_confirm);
    assertEquals("请上传凭证在进行提交", toast());
    File picture = File.createTempFile("voucher", ".png");
    // Writes the first four bytes of the PNG signature so the file reads as an image.
    Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
    // The property is set only around the upload tap and is cleared in finally, so no later test
    // picks the file up.
    System.setProperty("imagepicker.paths", picture.getPath());
    try {
      click(voucher, R.id.ll_upload);
    } finally {
      System.clearProperty("imagepicker.paths");
    }
    click(voucher, R.id.tv_confirm);
    assertTrue(next() instanceof TopUpSuccessActivity);
    assertTrue(account.isFinishing());
    // 100.00 plus the 500 chosen in topUp gives 600.00.
    assertEquals("600.00", DbKt.str(user, "money"));
    assertEquals("paid", DbKt.str(mine("recharges", user).get(0), "status"));
  }

  @Test
  public void withdrawToANewBankCard() {
    JsonObject user = newUser("300.00");
    Activity wallet = wallet(user);
    click(wallet, R.id.rl_withdraw);
    Activity withdraw = next();
    assertEquals(View.VISIBLE, withdraw.findViewById(R.id.tv_add).getVisibility());
    click(withdraw, R.id.tv_add);
    Activity card = next();
    type(card.findViewById(R.id.et_name), "王五");
    type(card.findViewById(R.id.et_bank_code), "6217001234567890123");
    type(card.findViewById(R.id.et_transaction), DbKt.str(user, "mobile"));
    click(card, R.id.tv_bind_card);
    // Binding is refused while no ID type is selected.
    assertEquals("请填写相应的信息", toast());
    click(card, R.id.cl_select);
    tapInDialog("居民身份证");
    type(card.findViewById(R.id.et_number), "110101199001011234");
    click(card, R.id.tv_bind_card);
    assertTrue(card.isFinishing());
    assertTrue(waitFor(withdraw, R.id.tv_bank_name, "中国建设银行"));
    // 0123 is the last four digits of the typed card number 6217001234567890123.
    assertEquals("尾号0123的储蓄卡", text(withdraw, R.id.tv_bank_code));
    click(withdraw, R.id.tv_withdraw);
    assertEquals("请输入要提现的余额", toast());
    type(withdraw.findViewById(R.id.et_money), "500");
    click(withdraw, R.id.tv_withdraw);
    // 500 exceeds the balance of 300.00, so the withdrawal is refused.
    assertEquals("余额不足", toast());
    type(withdraw.findViewById(R.id.et_money), "120");
    click(withdraw, R.id.tv_withdraw);
    Activity done = next();
    assertTrue(done instanceof WithDrawFeedbackActivity);
    assertEquals("中国建设银行(0123)", text(done, R.id.tv_bank_info));
    assertEquals("120元", text(done, R.id.tv_bank_money));
    // 300.00 minus the 120 withdrawn leaves 180.00.
    assertEquals("180.00", DbKt.str(user, "money"));
    click(wallet, R.id.tv_balance_detail);
    List<String> records = texts(next());
    assertTrue(records.toString(), records.contains("-120.0") && records.contains("提现至尾号0123"));
  }

  @Test
  public void withdrawRecordsAndUnbindTheCard() {
    JsonObject user = newUser("0");
    JsonObject bank = add("banks", user, "card_no", "6225880299998888", "bank_name", "招商银行");
    // The cashout refers to the seeded card by the id the store gave it.
    add("cashouts", user, "amount", "88.00", "bank_card_id", DbKt.str(bank, "id"), "remark", "已到账");
    Activity wallet = wallet(user);
    click(wallet, R.id.rl_withdraw);
    Activity withdraw = next();
    click(withdraw, R.id.tv_record);
    Activity records = next();
    assertTrue(texts(records).toString(), texts(records).contains("-88.00"));
    // Unbinding after the confirm dialog deletes the card row and brings the add-card button back.
    click(withdraw, R.id.tv_bank_unbind);
    tapInDialog("确定");
    assertTrue(mine("banks", user).isEmpty());
    assertEquals(View.VISIBLE, withdraw.findViewById(R.id.tv_add).getVisibility());
  }

  @Test
  public void gloryCardOrderStopsUnpaidAtWeChat() {
    JsonObject user = newUser("0");
    loginAs(user);
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.iv_glory);
    Activity vip = next();
    assertTrue(vip instanceof JoinVipActivity);
    assertEquals("普通会员", text(vip, R.id.tv_vip_name));
    click(vip, R.id.tv_join_now);
    Activity pay = next();
    assertTrue(pay instanceof PayActivity);
    assertEquals("微信支付199.00元", text(pay, R.id.tv_pay));
    // The WeChat payment does not complete here, so the pay screen stays open, the order keeps
    // status "1" and the user is still not a VIP.
    click(pay, R.id.tv_pay);
    assertFalse(pay.isFinishing());
    assertEquals("1", DbKt.str(mine("vip_orders", user).get(0), "status"));
    assertEquals("0", DbKt.str(user, "is_vip"));
  }

  @Test
  public void supremeCardOfAVipOpensTheTopUp() {
    login("zhaovip", "vip12345");
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.iv_supreme);
    Activity vip = next();
    assertEquals("至尊会员", text(vip, R.id.tv_vip_name));
    // For a member who already holds this card, the button reads 继续充卡 and leads to the top-up form
    // rather than a payment.
    assertEquals("继续充卡", text(vip, R.id.tv_join_now));
    click(vip, R.id.tv_join_now);
    assertTrue(next() instanceof TopUpActivity);
  }
}
