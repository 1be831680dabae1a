package com.mall.taozhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the account, wallet and VIP tests. */
abstract class AccountSteps extends AppTestBase {
  private static int users;

  /** A user of the server's data made for one test, so that what the test changes is its own. */
  static JsonObject newUser(String money) {
    String mobile = String.valueOf(13900000000L + (System.nanoTime() / 1000 % 90000000L) + users++);
    JsonObject u = new JsonObject();
    u.addProperty("username", "u" + mobile);
    u.addProperty("mobile", mobile);
    u.addProperty("password", "pw123456");
    u.addProperty("nickname", "用户" + mobile.substring(7));
    u.addProperty("money", money);
    return server().getData().add("users", u);
  }

  static void loginAs(JsonObject user) {
    login(user.get("username").getAsString(), user.get("password").getAsString());
  }

  /** The activity the app started last (by an Intent or an ARouter path), launched as the system would. */
  static Activity next() {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return intent == null ? null : AppRun.launch(intent);
  }

  /** Clicks as AppTestBase does, after the 600 ms in which the app ignores a second tap on a view. */
  protected static void click(Activity activity, int id) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    AppTestBase.click(activity, id);
  }

  static <T extends Activity> T open(Class<T> type) {
    T activity = Robolectric.buildActivity(type).setup().get();
    AppRun.settle();
    return activity;
  }

  static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  /** Taps the shown view whose text is [text] in the latest dialog (popups, pickers). */
  static void tapInDialog(String text) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    View view = AppRun.find(dialog.getWindow().getDecorView(), text);
    if (view == null) throw new AssertionError("no " + text + " in " + AppRun.texts(dialog.getWindow().getDecorView()));
    view.performClick();
    AppRun.settle();
  }

  static View dialogView() {
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }

  static boolean waitFor(Activity activity, int id, String text) {
    return AppRun.waitUntil(() -> text.equals(text(activity, id)), 5000);
  }
}
