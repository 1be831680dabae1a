package com.mall.taozhao;

import android.app.Activity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.chaychan.library.BottomBarLayout;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): the server stand-in with the sample data, then App and the
 * launcher activity inside Robolectric; it follows the splash (on a first run through the privacy
 * dialog and the guide) to MainActivity and prints what the screen shows, then each tab's.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @BeforeClass
  public static void server() {
    AppRun.server();
  }

  @Test
  public void start() {
    AppRun.grantPermissions();
    MainActivity main = toMainActivity(Robolectric.buildActivity(AdActivity.class).setup().get());
    print("MainActivity", AppRun.texts(main));
    BottomBarLayout bar = main.findViewById(R.id.bottomBarLayout);
    for (int tab = 0; tab < bar.getChildCount(); tab++) {
      bar.getChildAt(tab).performClick();
      AppRun.settle();
      print("tab " + (tab + 1), AppRun.texts(main));
    }
  }

  /** Follows the splash the way a user does on a first run, and returns the main screen. */
  static MainActivity toMainActivity(Activity splash) {
    AppRun.settle();
    Activity current = splash;
    DialogFragment privacy = AppRun.dialog((FragmentActivity) splash, "tag");
    if (privacy != null) {
      privacy.requireDialog().findViewById(R.id.tv_ok).performClick();
      current = AppRun.follow(splash);
      ViewPager2 pages = current.findViewById(R.id.vp_guide);
      int last = pages.getAdapter().getItemCount() - 1;
      pages.setCurrentItem(last, false);
      AppRun.settle();
      RecyclerView list = (RecyclerView) pages.getChildAt(0);
      list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.iv_guide).performClick();
    }
    for (int i = 0; i < 20 && !(current instanceof MainActivity); i++) {
      AppRun.waitUntil(() -> false, 1000);
      Activity next = AppRun.follow(current);
      if (next != null) current = next;
    }
    return (MainActivity) current;
  }

  private static void print(String title, List<String> texts) {
    System.out.println("== " + title);
    for (String text : texts) System.out.println("  " + text);
  }
}
