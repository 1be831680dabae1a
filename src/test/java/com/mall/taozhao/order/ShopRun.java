package com.mall.taozhao.order;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the order, group-buy, store and broker tests: follow the app's screens, tap by text. */
public abstract class ShopRun extends AppTestBase {

  /** The activity the app started last (by Intent or ARouter), launched as the system would. */
  protected static Activity next(Activity from) {
    Activity next = AppRun.follow(from);
    if (next == null) throw new AssertionError("no screen opened");
    return next;
  }

  /** Hands the result the finished child set back to the parent that started it for a result, as the system does. */
  protected static void back(Activity parent, Activity child) {
    if (!child.isFinishing()) throw new AssertionError("still open: " + child);
    org.robolectric.Shadows.shadowOf(parent).receiveResult(child.getIntent(),
        org.robolectric.Shadows.shadowOf(child).getResultCode(), org.robolectric.Shadows.shadowOf(child).getResultIntent());
    AppRun.settle();
  }

  /** Taps the first shown view whose text starts with the given one (or the view holding it). */
  protected static void tap(View root, String text) {
    View found = find(root, text);
    if (found == null) throw new AssertionError("no '" + text + "' in " + AppRun.texts(root));
    while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
    found.performClick();
    AppRun.settle();
  }

  protected static void tap(Activity activity, String text) {
    tap(activity.getWindow().getDecorView(), text);
  }

  /** The window of the dialog or popup shown last that is still open. */
  protected static View dialog() {
    java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i).getWindow().getDecorView();
    throw new AssertionError("no dialog; toast: " + toast());
  }

  /** An order of the sample user (id) in the given status, added to the server's data for this test alone. */
  protected static JsonObject addOrder(int user, int status, String more) {
    long n = System.nanoTime();
    JsonObject o = JsonParser.parseString("{\"order_no\":\"T" + n + "\",\"user_id\":" + user + ",\"type\":\"5\",\"product_id\":1,"
        + "\"title\":\"公司注册\",\"price\":\"999.00\",\"amount\":\"999.00\",\"total_fee\":\"999.00\",\"status\":" + status
        + ",\"store_id\":1,\"brokers_ids\":[\"2\"],\"descr\":\"测试订单" + n + "\",\"logs\":[]" + more + "}").getAsJsonObject();
    return server().getData().add("orders", o);
  }

  /** The list row (a RecyclerView item) that shows the given text. */
  protected static View row(View root, String text) {
    View found = find(root, text);
    if (found == null) throw new AssertionError("no '" + text + "' in " + AppRun.texts(root));
    while (!(found.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) found = (View) found.getParent();
    return found;
  }

  protected static void tapIn(View row, int id) {
    row.findViewById(id).performClick();
    AppRun.settle();
  }

  protected static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && ((TextView) view).getText().toString().trim().startsWith(text)) return view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

}
