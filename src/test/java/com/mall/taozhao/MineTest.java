/*
 * Covers the Mine tab's dashboard, the logged-out entries, profile editing with log-out, the
 * settings rows and the user agreement. It builds on AccountSteps helpers: next follows the
 * activity just started, dialogView and tapInDialog drive popups, and newUser with loginAs creates
 * and signs in a fresh server user. Several checks poll with waitFor or AppRun.waitUntil, because
 * the views update after server replies.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.google.gson.JsonObject;
import com.mall.taozhao.mine.activity.LoginForPasswordActivity;
import com.mall.taozhao.mine.activity.LoginForPhoneActivity;
import com.mall.taozhao.mine.activity.RichTextActivity2;
import com.mall.taozhao.mine.activity.SettingActivity;
import com.mall.taozhao.mine.activity.UserInfoActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import stubserver.DbKt;

/** The Mine dashboard, the profile and log-out, settings, agreements. */
public class MineTest extends AccountSteps {

  @Test
  public void dashboardShowsTheUsersCounts() {
    login("zhangsan", "pass1234");
    MainActivity main = main();
    tab(main, 4);
    // waitFor polls until the user's name fills tv_login, which shows that the profile has loaded
    // before the counts are read.
    assertTrue(waitFor(main, R.id.tv_login, "张三"));
    long orders = server().getData().items("orders").stream().filter(o -> DbKt.str(o, "user_id").equals("1")).count();
    // tv_menu_3 must show the number of server orders owned by user 1.
    assertEquals(String.valueOf(orders), text(main, R.id.tv_menu_3));
    // The invite code is expected to be shown as the label followed by 1.
    assertTrue(texts(main).contains("我的邀请码1"));
  }

  @Test
  public void loggedOutEveryButtonAsksForTheLogin() {
    // No login happens here, so both the service entry and the badge icon must open the password
    // login screen.
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.ll_service_8);
    assertTrue(next() instanceof LoginForPasswordActivity);
    click(main, R.id.iv_glory);
    assertTrue(next() instanceof LoginForPasswordActivity);
  }

  @Test
  public void profileChangesNicknameAndAvatarThenLogsOut() throws Exception {
    // A fresh user keeps the nickname and avatar changes away from the seeded accounts. Reading
    // fields from user afterwards shows the server's updated values.
    JsonObject user = newUser("0");
    loginAs(user);
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.cl_login);
    Activity profile = next();
    assertTrue(profile instanceof UserInfoActivity);
    assertEquals(DbKt.str(user, "mobile"), text(profile, R.id.tv_user_phone));
    click(profile, R.id.cl_nickname);
    type(dialogView(), "新昵称");
    tapInDialog("确定");
    assertEquals("新昵称", DbKt.str(user, "nickname"));
    assertTrue(waitFor(profile, R.id.tv_user_name, "新昵称"));
    File picture = File.createTempFile("avatar", ".png");
    // The file holds only the four-byte PNG signature, which is enough bytes for the picker to
    // hand over a file to upload.
    Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
    System.setProperty("imagepicker.paths", picture.getPath());
    // The finally block clears the property even if the wait fails, so no later pick reuses this
    // path.
    try {
      click(profile, R.id.cl_avatar);
      AppRun.waitUntil(() -> DbKt.str(user, "avatar").contains("/files/"), 5000);
    } finally {
      System.clearProperty("imagepicker.paths");
    }
    assertTrue(DbKt.str(user, "avatar").contains("/files/"));
    click(profile, R.id.tv_logout);
    assertTrue(profile.isFinishing());
    // Logging out must clear the stored token and reset the dashboard to its logged-out label.
    assertEquals("", prefs().getString("PRE_TOKEN", ""));
    assertEquals("登录/注册", text(main, R.id.tv_login));
  }

  @Test
  public void settingsCleanCheckVersionAndOpenAboutUs() {
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.iv_setting);
    Activity settings = next();
    assertTrue(settings instanceof SettingActivity);
    click(settings, R.id.rl_clean);
    // Cleaning shows one toast at once and a second one later, so the test waits for the second.
    assertEquals("正在清理", toast());
    AppRun.waitUntil(() -> "清理成功".equals(toast()), 5000);
    assertEquals("清理成功", toast());
    click(settings, R.id.rl_version);
    assertEquals("已是最新版本", toast());
    click(settings, R.id.rl_verify);
    assertTrue(next() instanceof LoginForPhoneActivity);
    click(settings, R.id.rl_about_us);
    Activity about = next();
    // The visible texts are passed as the failure message, which helps when the page content
    // differs.
    assertTrue(texts(about).toString(), texts(about).contains("关于我们"));
  }

  @Test
  public void userAgreementOpensFromTheLoginScreen() {
    Activity login = open(LoginForPasswordActivity.class);
    click(login, R.id.tv_protocol);
    Activity agreement = next();
    assertTrue(agreement instanceof RichTextActivity2);
    // waitUntil returns whether the condition held within 5000 ms, so the loaded rich text can be
    // asserted directly.
    assertTrue(AppRun.waitUntil(() -> text(agreement, R.id.tv_rich).contains("正文内容"), 5000));
    assertEquals("用户服务协议", text(agreement, R.id.tv_bar_title));
  }
}
