package com.mall.taozhao;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the category, store and nearby tests. */
abstract class ShopTestBase extends AppTestBase {

  /** Taps the first shown view whose text is the given one, through its nearest clickable parent. */
  static void tap(View root, String text) {
    View view = find(root, text);
    assertNotNull(text + " in " + AppRun.texts(root), view);
    while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
    view.performClick();
    AppRun.settle();
  }

  static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  static void tap(Activity activity, String text) {
    tap(activity.getWindow().getDecorView(), text);
  }

  /** Types into a search box and presses the keyboard's search key. */
  static void search(View box, String text) {
    type(box, text);
    ((TextView) find(box, text)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    AppRun.settle();
  }

  /** The activity started through ARouter or the application context, launched as the system would. */
  static Activity followApp() {
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("an activity was started", next);
    return AppRun.launch(next);
  }
}
