package com.mall.taozhao;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import org.robolectric.shadows.ShadowDialog;
import stubserver.DbKt;

/** Helpers of the tests of the mine/ jobs: the Mine tab's entries, lists, popups and view models. */
final class MineRun {
  private MineRun() {}

  /** Taps an entry of the Mine tab (as the given user) and launches the screen it opens. */
  static Activity fromMine(String user, String password, int entry) {
    AppTestBase.login(user, password);
    MainActivity main = AppTestBase.main();
    AppTestBase.tab(main, 4);
    AppRun.shown(main.getWindow().getDecorView(), entry).performClick();
    AppRun.settle();
    Activity next = AppRun.follow(main);
    assertNotNull("the Mine tab's entry opens a screen", next);
    return next;
  }

  /** Taps the shown view whose text is the given one, in the view tree. */
  static void clickText(View root, String text) {
    View view = find(root, text);
    assertNotNull("a view showing " + text, view);
    view.performClick();
    AppRun.settle();
  }

  private static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The window of the dialog (popup) shown last. */
  static View dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull("a dialog is shown", dialog);
    return dialog.getWindow().getDecorView();
  }

  /** The items a list of the screen holds. */
  static List<?> items(Activity activity, int list) {
    RecyclerView view = activity.findViewById(list);
    return ((BaseQuickAdapter<?, ?>) view.getAdapter()).getData();
  }

  /** The ids of the given server items, as strings. */
  static List<String> ids(List<JsonObject> items) {
    return items.stream().map(o -> DbKt.str(o, "id")).collect(Collectors.toList());
  }

  /** The value a view model's call delivers. */
  static <T> T value(LiveData<T> data) {
    AtomicReference<T> out = new AtomicReference<>();
    data.observeForever(out::set);
    AppRun.waitUntil(() -> out.get() != null, 5000);
    return out.get();
  }
}
