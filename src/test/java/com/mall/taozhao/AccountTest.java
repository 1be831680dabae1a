package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import com.google.gson.JsonObject;
import com.mall.taozhao.mine.activity.ChangePasswordActivity;
import com.mall.taozhao.mine.activity.LoginForPasswordActivity;
import com.mall.taozhao.mine.activity.LoginForPhoneActivity;
import com.mall.taozhao.mine.activity.RegisterActivity;
import com.mall.taozhao.mine.activity.SettingPasswordActivity;
import com.mall.taozhao.mine.activity.UserInfoActivity;
import com.mall.taozhao.mine.activity.VerificationCodeActivity;
import org.junit.Test;
import stubserver.DbKt;

/** Log in with a password or an SMS code, register, reset and change the password. */
public class AccountTest extends AccountSteps {

  /**
   * freshInstall clears the preferences before each test, so this is empty until a login or
   * registration succeeds; a non-empty value is how the tests tell that one went through.
   */
  private static String token() {
    return prefs().getString("PRE_TOKEN", "");
  }

  @Test
  public void passwordLoginFromTheMineTabShowsTheUser() {
    // main() marks the guide as seen, so the main screen opens directly; on tab 4 (mine), cl_login
    // leads to the password login while nobody is logged in.
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.cl_login);
    Activity login = next();
    assertTrue(login instanceof LoginForPasswordActivity);
    type(login.findViewById(R.id.et_transaction), "zhangsan");
    type(login.findViewById(R.id.et_password), "pass1234");
    click(login, R.id.tv_login);
    assertTrue(login.isFinishing());
    assertFalse(token().isEmpty());
    // The nickname reaches the Mine tab after the login screen has finished and the app has loaded
    // it, so this polls for up to 5 s rather than reading the text once.
    assertTrue(waitFor(main, R.id.tv_login, "张三"));
  }

  @Test
  public void loginRefusesEmptyFieldsAWrongPasswordAndAStranger() {
    Activity login = open(LoginForPasswordActivity.class);
    // Each click fixes one more field, so the messages come in order: empty mobile, then empty
    // password, then the server's wrong-password answer.
    click(login, R.id.tv_login);
    assertEquals("请填写手机号码", toast());
    type(login.findViewById(R.id.et_transaction), "zhangsan");
    click(login, R.id.tv_login);
    assertEquals("请填写密码", toast());
    type(login.findViewById(R.id.et_password), "wrong");
    click(login, R.id.tv_login);
    assertEquals("密码错误", toast());
    assertFalse(login.isFinishing());
    assertEquals("", token());
    // An unknown username with the same wrong password gets no toast; the app sends the user to
    // registration instead.
    type(login.findViewById(R.id.et_transaction), "nobody");
    click(login, R.id.tv_login);
    assertTrue(next() instanceof RegisterActivity);
  }

  @Test
  public void smsCodeLogin() {
    Activity phone = toVerifyCode("13800000001");
    assertTrue(phone.isFinishing());
    Activity verify = next();
    assertTrue(verify instanceof VerificationCodeActivity);
    type(verify.findViewById(R.id.verify_et), server().smsCode("13800000001"));
    click(verify, R.id.tv_login);
    assertTrue(verify.isFinishing());
    assertFalse(token().isEmpty());
  }

  @Test
  public void wrongSmsCodeIsRefused() {
    toVerifyCode("13800000002");
    Activity verify = next();
    // A two-digit code gets the format message, while a four-digit code that was not issued gets
    // the wrong-code message; neither logs the user in.
    type(verify.findViewById(R.id.verify_et), "12");
    click(verify, R.id.tv_login);
    assertEquals("请正确填写验证码", toast());
    type(verify.findViewById(R.id.verify_et), "0000");
    click(verify, R.id.tv_login);
    assertEquals("验证码错误", toast());
    assertFalse(verify.isFinishing());
    assertEquals("", token());
  }

  /** From the password login screen to the SMS login screen, which asks for a code for [mobile]. */
  private static Activity toVerifyCode(String mobile) {
    Activity login = open(LoginForPasswordActivity.class);
    type(login.findViewById(R.id.et_transaction), mobile);
    click(login, R.id.tv_phone);
    Activity phone = next();
    assertTrue(phone instanceof LoginForPhoneActivity);
    type(phone.findViewById(R.id.et_captcha), server().getCaptcha());
    click(phone, R.id.tv_get_verify);
    return phone;
  }

  @Test
  public void registerANewMobile() {
    Activity login = open(LoginForPasswordActivity.class);
    click(login, R.id.tv_register);
    Activity register = next();
    assertTrue(register instanceof RegisterActivity);
    // Derived from the clock so the number is new to the server; it stays 11 digits, e.g.
    // 13700000000 + 12345678 = 13712345678, at most 13799999999.
    String mobile = String.valueOf(13700000000L + System.currentTimeMillis() % 100000000L);
    type(register.findViewById(R.id.et_transaction), mobile);
    type(register.findViewById(R.id.et_captcha), server().getCaptcha());
    click(register, R.id.tv_verify);
    type(register.findViewById(R.id.et_verify), server().smsCode(mobile));
    type(register.findViewById(R.id.et_password), "secret99");
    // The filled form is refused with 请同意 while the agreement box cb_check is unchecked; once it
    // is ticked, the same form goes through.
    click(register, R.id.tv_confirm);
    assertEquals("请同意", toast());
    ((CheckBox) register.findViewById(R.id.cb_check)).setChecked(true);
    click(register, R.id.tv_confirm);
    assertTrue(register.isFinishing());
    assertFalse(token().isEmpty());
    // The user record, found by mobile, holds the password exactly as typed.
    assertEquals("secret99", DbKt.str(server().getData().find("users", mobile, "mobile"), "password"));
  }

  @Test
  public void registeringAKnownMobileGoesToTheSmsLogin() {
    Activity register = open(RegisterActivity.class);
    // This mobile is already in the server's data, so asking for a code is refused; the register
    // screen closes and opens the SMS login with the number filled in.
    type(register.findViewById(R.id.et_transaction), "13800000003");
    type(register.findViewById(R.id.et_captcha), server().getCaptcha());
    click(register, R.id.tv_verify);
    assertEquals("手机号已注册", toast());
    assertTrue(register.isFinishing());
    Activity phone = next();
    assertTrue(phone instanceof LoginForPhoneActivity);
    assertEquals("13800000003", text(phone, R.id.et_phone));
  }

  @Test
  public void forgottenPasswordIsResetBySmsCode() {
    JsonObject user = newUser("0");
    String mobile = DbKt.str(user, "mobile");
    Activity login = open(LoginForPasswordActivity.class);
    login.findViewById(R.id.tv_forget_password).performClick();
    Activity reset = next();
    assertTrue(reset instanceof SettingPasswordActivity);
    type(reset.findViewById(R.id.et_transaction), mobile);
    type(reset.findViewById(R.id.et_captcha), server().getCaptcha());
    click(reset, R.id.tv_verify);
    type(reset.findViewById(R.id.et_verify), server().smsCode(mobile));
    type(reset.findViewById(R.id.et_password), "newpass1");
    click(reset, R.id.tv_confirm);
    assertEquals("修改成功", toast());
    // The reset is proven by logging in with the new password; login() fails unless the login
    // screen finishes within 5 s.
    login(DbKt.str(user, "username"), "newpass1");
  }

  @Test
  public void changePasswordFromTheProfile() {
    // Logging in before main() makes the Mine tab's cl_login open the profile rather than the
    // login screen.
    JsonObject user = newUser("0");
    loginAs(user);
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.cl_login);
    Activity profile = next();
    assertTrue(profile instanceof UserInfoActivity);
    click(profile, R.id.cl_password);
    Activity change = next();
    assertTrue(change instanceof ChangePasswordActivity);
    // The new password fields stay filled; only the current password is corrected before the
    // second confirm.
    type(change.findViewById(R.id.et_password), "wrong");
    type(change.findViewById(R.id.et_new_password), "changed1");
    type(change.findViewById(R.id.et_new_password_confirm), "changed1");
    click(change, R.id.tv_confirm);
    assertEquals("密码错误", toast());
    type(change.findViewById(R.id.et_password), "pw123456");
    click(change, R.id.tv_confirm);
    assertTrue(change.isFinishing());
    // newUser's object is read again after the change, so this check expects the server's data to
    // update that same record.
    assertEquals("changed1", DbKt.str(user, "password"));
    assertTrue(next() instanceof LoginForPasswordActivity);
  }
}
