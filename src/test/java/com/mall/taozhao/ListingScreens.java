package com.mall.taozhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.alibaba.android.arouter.facade.Postcard;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on the listing and release screens: open the next screen, tap a row, read a popup. */
final class ListingScreens {
  private ListingScreens() {}

  /**
   * Starts the activity the intent names as the system would, drawing its first frame before the
   * server answers (as on a phone, where the network is slower than a frame).
   */
  @SuppressWarnings("unchecked")
  static Activity open(Intent intent) {
    AppRun.server().setHeld(true);
    try {
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      return Robolectric.buildActivity(type, intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    } finally {
      AppRun.server().setHeld(false);
      AppRun.settle();
    }
  }

  /** Opens the screen the activity started last. */
  static Activity follow(Activity from) {
    return open(shadowOf(from).getNextStartedActivity());
  }

  /** Taps the row or label showing the text inside the view tree, as a finger would. */
  static void tap(View root, String text) {
    View v = AppRun.find(root, text);
    while (!v.isClickable()) v = (View) v.getParent();
    v.performClick();
    AppRun.settle();
  }

  /** The content of the popup shown last. */
  static View popup() {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
  }


  /** Opens the screen behind an ARouter route, as the app navigates to it. */
  static Activity route(Postcard postcard) {
    postcard.navigation();
    return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  /** The window of the dialog shown last (sheets, pickers). */
  static View dialog() {
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }

  /** Picks the row showing the text in the list of the dialog shown last. */
  static void choose(String text) {
    ListView list = first(dialog(), ListView.class);
    for (int i = 0; i < list.getCount(); i++) {
      if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
        list.performItemClick(list.getChildAt(i), i, i);
        AppRun.settle();
        return;
      }
    }
    throw new AssertionError(text + " not in the list");
  }

  static <T extends View> T first(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = first(((ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
