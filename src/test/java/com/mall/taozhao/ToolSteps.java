package com.mall.taozhao;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the tests of the home tools: what a user taps and reads. */
public abstract class ToolSteps extends AppTestBase {

  /** The activity the app started last (by startActivity or an ARouter route), launched. */
  static Activity next() {
    return AppRun.launch(take());
  }

  /** The intent of the activity the app started last, taken off the list of started ones. */
  static Intent take() {
    AppRun.waitUntil(() -> started() != null, 5000);
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("the app started an activity", intent);
    return intent;
  }

  static Intent started() {
    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
  }

  /** Waits (5 s at most) until the view shows all the texts, as a user waits for a page. */
  static boolean shows(View root, String... wanted) {
    return AppRun.waitUntil(() -> AppRun.texts(root).containsAll(Arrays.asList(wanted)), 5000);
  }

  static boolean shows(Activity activity, String... wanted) {
    return shows(activity.getWindow().getDecorView(), wanted);
  }

  /** Taps the shown text: the nearest view around it that takes clicks, or the check box. */
  static void tap(View root, String text) {
    View view = AppRun.find(root, text);
    assertNotNull(text + " in " + AppRun.texts(root), view);
    while (!view.hasOnClickListeners() && !(view instanceof CompoundButton)) view = (View) view.getParent();
    view.performClick();
    AppRun.settle();
  }

  static void tap(Activity activity, String text) {
    tap(activity.getWindow().getDecorView(), text);
  }

  /** The row of a list that shows the text. */
  static View row(Activity activity, int list, String text) {
    RecyclerView rv = activity.findViewById(list);
    for (int i = 0; i < rv.getChildCount(); i++) {
      if (AppRun.find(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
    }
    throw new AssertionError(text + " not in " + AppRun.texts(rv));
  }

  /** Types into a search box and presses the keyboard's search key. */
  static void search(View box, String text) {
    type(box, text);
    EditText edit = box instanceof EditText ? (EditText) box : (EditText) ((ViewGroup) box).getChildAt(0);
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppRun.settle();
  }

  /** The window of the popup or dialog shown last, once it shows. */
  static View popup() {
    AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }

  static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }
}
