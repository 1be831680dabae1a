/*
 * Covers real-name verification, reading a verified user's result, and setting a payment password.
 * The settings helper logs in as the given user and opens settings from tab 4 through the gear
 * button. Each flow first triggers the form's validation toasts, then enters valid data, and
 * finally checks the stub server's records or the stored preferences.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.mall.taozhao.mine.activity.PasswordActivity;
import com.mall.taozhao.mine.activity.SettingPayPasswordActivity;
import com.mall.taozhao.mine.activity.VerifiedActivity;
import com.mall.taozhao.mine.activity.VerifiedResultActivity;
import org.junit.Test;
import stubserver.DbKt;

/** Real-name verification and its result, the payment password. */
public class IdentityTest extends AccountSteps {

  /** Logged in as a new user, the settings screen opened from the Mine tab. */
  private static Activity settings(JsonObject user) {
    loginAs(user);
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.iv_setting);
    return next();
  }

  @Test
  public void realNameVerification() {
    JsonObject user = newUser("0");
    Activity settings = settings(user);
    assertEquals("未认证", text(settings, R.id.tv_verify));
    click(settings, R.id.rl_verify);
    Activity verify = next();
    assertTrue(verify instanceof VerifiedActivity);
    click(verify, R.id.tv_next);
    // The name is the first field checked, so an empty form reports it.
    assertEquals("请输入姓名", toast());
    type(verify.findViewById(R.id.et_name), "李四");
    type(verify.findViewById(R.id.et_transaction), DbKt.str(user, "mobile"));
    click(verify, R.id.rl_select);
    tapInDialog("居民身份证");
    type(verify.findViewById(R.id.et_identity), "12345");
    click(verify, R.id.tv_next);
    // A 5-character number is rejected, while the 18-character number entered next is accepted.
    assertEquals("身份证号格式错误", toast());
    type(verify.findViewById(R.id.et_identity), "110101199001011234");
    click(verify, R.id.tv_next);
    assertTrue(verify.isFinishing());
    JsonObject identity = server().getData().find("identities", DbKt.str(user, "id"), "user_id");
    assertEquals("李四", DbKt.str(identity, "full_name"));
    // The document type 居民身份证 is stored as type "501".
    assertEquals("501", DbKt.str(identity, "type"));
    // The identity flag reaches the preferences after the request, hence the polling.
    assertTrue(AppRun.waitUntil(() -> "1".equals(prefs().getString("PRE_USER_IS_IDENTITY", "")), 5000));
  }

  @Test
  public void verifiedUserSeesTheResultFromTheWallet() {
    login("zhangsan", "pass1234");
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.ll_service_8);
    Activity wallet = next();
    assertEquals("已认证", text(wallet, R.id.tv_identify));
    click(wallet, R.id.card);
    Activity result = next();
    assertTrue(result instanceof VerifiedResultActivity);
    assertEquals("张三", text(result, R.id.tv_name));
    assertEquals("440301199001011234", text(result, R.id.tv_id_number));
    assertEquals("13800000001", text(result, R.id.et_transaction));
  }

  @Test
  public void payPasswordAfterIdentityAndSmsCode() {
    JsonObject user = newUser("0");
    Activity settings = settings(user);
    click(settings, R.id.rl_password);
    Activity password = next();
    assertTrue(password instanceof PasswordActivity);
    click(password, R.id.rl_password);
    FragmentActivity pay = (FragmentActivity) next();
    assertTrue(pay instanceof SettingPayPasswordActivity);
    click(pay, R.id.tv_next);
    assertEquals("请选择证件类型", toast());
    click(pay, R.id.rl_select);
    tapInDialog("护照");
    click(pay, R.id.tv_next);
    assertEquals("请填写证件号码", toast());
    type(pay.findViewById(R.id.et_identity), "E12345678");
    click(pay, R.id.tv_next);
    // Each step of the flow is a navigation destination inside one activity, read through shown.
    assertTrue(shown(pay) instanceof PhoneVerifyFragment);
    click(pay, R.id.tv_get_verify);
    String code = server().smsCode(DbKt.str(user, "mobile"));
    // The wrong code "0000" is tried first, and the code the server recorded for the user's mobile
    // is entered after.
    type(pay.findViewById(R.id.tv_verify), "0000");
    click(pay, R.id.tv_next);
    assertEquals("验证码错误", toast());
    type(pay.findViewById(R.id.tv_verify), code);
    click(pay, R.id.tv_next);
    assertTrue(shown(pay) instanceof SetPayPasswordFragment);
    // The password is typed twice, with a settle after each: once to enter it and once to confirm
    // it.
    type(pay.findViewById(R.id.password), "135790");
    AppRun.settle();
    type(pay.findViewById(R.id.password), "135790");
    AppRun.settle();
    assertEquals("设置成功", toast());
    assertTrue(pay.isFinishing());
    // The user object is read again after the change, so this check needs it to be the record the
    // server updates.
    assertEquals("135790", DbKt.str(user, "safe_password"));
  }

  /** The fragment the navigation host shows. */
  private static Fragment shown(FragmentActivity activity) {
    Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_pay_password);
    // The host's primary navigation fragment is the destination it currently shows.
    return host.getChildFragmentManager().getPrimaryNavigationFragment();
  }
}
