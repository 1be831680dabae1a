package com.mall.taozhao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.chaychan.library.BottomBarLayout;
import com.mall.taozhao.message.IMManager;
import com.mall.taozhao.mine.activity.LoginForPasswordActivity;
import com.mall.taozhao.room.AppDatabase;
import com.mall.taozhao.utils.PackageUtils;
import com.mall.taozhao.utils.Preference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/**
 * Base of the tests that run the app: App is created by Robolectric from the manifest for each
 * test, against the server stand-in; Koin, which App starts, is stopped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

  @BeforeClass
  public static void startServer() {
    AppRun.server();
  }

  /**
   * The app keeps its SharedPreferences in a static (Preference.prefs) as a process would; each
   * test starts from empty preferences, as a fresh install.
   */
  @Before
  public void freshInstall() {
    prefs().edit().clear().commit();
    AppRun.grantPermissions();
  }

  /**
   * Robolectric makes a new App for each test in the same JVM, where a phone would start a new
   * process: the process-wide state App's start-up tasks set up once (Koin, ARouter's
   * initialisation with its application context, the database, IMManager's EventBus
   * registration) is undone, so that the next App sets it up again.
   */
  @After
  public void endProcess() throws Exception {
    ContextFunctionsKt.stopKoin();
    AppDatabase.Companion.destroyInstance();
    if (EventBus.getDefault().isRegistered(IMManager.instance)) EventBus.getDefault().unregister(IMManager.instance);
    for (String owner : new String[] {"ARouter", "_ARouter"}) {
      Field hasInit = Class.forName("com.alibaba.android.arouter.launcher." + owner).getDeclaredField("hasInit");
      hasInit.setAccessible(true);
      hasInit.setBoolean(null, false);
    }
  }

  /** The preferences the app reads and writes (PRE_TOKEN, PRE_VERSION, ...). */
  protected static SharedPreferences prefs() {
    return Preference.Companion.getPrefs();
  }

  protected static StubServer server() {
    return AppRun.server();
  }

  /** The main screen as the splash leaves the user there after the guide has been seen once. */
  protected static MainActivity main() {
    prefs()
        .edit()
        .putInt("PRE_VERSION", PackageUtils.INSTANCE.getVersionCode(App.Companion.getContext()))
        .commit();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    AppRun.settle();
    return main;
  }

  /** Taps the bottom bar's tab (0: home, 1: category, 2: message, 3: nearby, 4: mine). */
  protected static void tab(MainActivity main, int index) {
    BottomBarLayout bar = main.findViewById(R.id.bottomBarLayout);
    bar.getChildAt(index).performClick();
    AppRun.settle();
  }

  /** Logs in through the app's password login screen, as a user does. */
  protected static void login(String username, String password) {
    Activity login = Robolectric.buildActivity(LoginForPasswordActivity.class).setup().get();
    type(login.findViewById(R.id.et_transaction), username);
    type(login.findViewById(R.id.et_password), password);
    click(login, R.id.tv_login);
    assertTrue("login as " + username, AppRun.waitUntil(login::isFinishing, 5000));
  }

  /** Types text into an edit field, or into the first edit field inside a composite view. */
  protected static void type(View view, String text) {
    firstEditText(view).setText(text);
  }

  private static EditText firstEditText(View view) {
    if (view instanceof EditText) return (EditText) view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        EditText found = firstEditText(group.getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Clicks a view of the activity, as a user would after a moment, and lets the app react. */
  protected static void click(Activity activity, int id) {
    // the app ignores a second tap on a view within 600 ms (utils/ClickWithTrigger.kt)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    activity.findViewById(id).performClick();
    AppRun.settle();
  }

  protected static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  protected static List<String> texts(Activity activity) {
    return AppRun.texts(activity);
  }

  /** Waits (up to 10 s, the requests running) until the activity shows the text. */
  protected static boolean shows(Activity activity, String text) {
    return AppRun.waitUntil(() -> AppRun.texts(activity).contains(text), 10000);
  }
}
