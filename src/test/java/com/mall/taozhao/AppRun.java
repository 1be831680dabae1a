package com.mall.taozhao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import stubserver.StubServer;

/**
 * The host's part of a run inside Robolectric, shared by the start and the tests: the server
 * stand-in on a local port with the sample data (the app pointed at it through app.baseUrl), the
 * looper turned while the app waits for the network, and the activities the app starts launched
 * as the system would launch them.
 */
public final class AppRun {
  private static StubServer server;

  private AppRun() {}

  /** The server stand-in, started once for the whole run, before the app's client is built. */
  public static synchronized StubServer server() {
    if (server == null) {
      File data = new File("stubs/data/sample.json");
      if (!data.exists()) data = new File("../stubs/data/sample.json");
      server = StubServer.Companion.start(data, 0);
      System.setProperty("app.baseUrl", server.getBaseUrl());
      // the device's position for the AMap stand-in: Shenzhen, where most of the sample data is
      if (System.getProperty("amap.location") == null) System.setProperty("amap.location", "22.543,114.058");
    }
    return server;
  }

  /** The user allows what the app asks for: location, calls, camera and storage. */
  public static void grantPermissions() {
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.CALL_PHONE", "android.permission.CAMERA",
        "android.permission.WRITE_EXTERNAL_STORAGE");
  }

  /** Turns the main looper, and the clock by the given milliseconds, until the condition holds. */
  public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
    long end = System.currentTimeMillis() + timeoutMs;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (condition.getAsBoolean()) return true;
      if (System.currentTimeMillis() > end) return false;
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        return false;
      }
    }
  }

  /** Lets the app's pending requests and posts run: a short wait on the network and the looper. */
  public static void settle() {
    waitUntil(() -> false, 600);
  }

  /** Launches the activity that the given one started last, as the system would; null if none. */
  public static Activity follow(Activity from) {
    Intent next = shadowOf(from).getNextStartedActivity();
    if (next == null) return null;
    return launch(next);
  }

  /** Starts the activity an intent names (explicit or resolved from the manifest) and settles. */
  @SuppressWarnings("unchecked")
  public static Activity launch(Intent intent) {
    try {
      String name = intent.getComponent() != null
          ? intent.getComponent().getClassName()
          : org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
              .resolveActivity(intent, 0).activityInfo.name;
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
      Activity activity = Robolectric.buildActivity(type, intent).setup().get();
      settle();
      return activity;
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The dialog fragment shown under the given tag, if any. */
  public static DialogFragment dialog(FragmentActivity activity, String tag) {
    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
    return fragment instanceof DialogFragment ? (DialogFragment) fragment : null;
  }

  /** The texts a user sees in a view tree: every shown TextView's non-empty text, in order. */
  public static List<String> texts(View root) {
    List<String> out = new ArrayList<>();
    collect(root, out);
    return out;
  }

  private static void collect(View view, List<String> out) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
    }
  }

  /** The first TextView in the tree (shown or not) whose text is exactly the given one, else null. */
  public static View find(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The shown view of the given id (a hidden tab's views have the same ids), else null. */
  public static View shown(View view, int id) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view.getId() == id) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = shown(((ViewGroup) view).getChildAt(i), id);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The visible texts of an activity's window. */
  public static List<String> texts(Activity activity) {
    return texts(activity.getWindow().getDecorView());
  }
}
