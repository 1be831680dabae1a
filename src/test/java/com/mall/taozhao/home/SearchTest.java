/*
 * Drives search end to end under Robolectric: the home tab opens the search screen, a keyword
 * leads to the result list, and a result opens a product's details. The static search helper types
 * into the box and fires the keyboard's search action, then settles so the screen's handling runs
 * before callers read started intents or toasts. The first test also checks that the keyword is
 * stored in shared preferences and listed by a fresh search screen. The other tests check that one
 * keyword matches several listing kinds and that a whitespace-only keyword is refused with a
 * toast.
 */
package com.mall.taozhao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.AppTestBase;
import com.mall.taozhao.MainActivity;
import com.mall.taozhao.ProductDetailsActivity;
import com.mall.taozhao.R;
import com.mall.taozhao.home.activity.SearchResultActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Search from the home tab, the results, their details and the search history. */
public class SearchTest extends AppTestBase {

  /** Types into the search box and presses the keyboard's search key. */
  static void search(Activity activity, String keyword) {
    // et_search is a ViewGroup whose first child is the editable box, so the cast fails if that
    // layout changes.
    EditText box = (EditText) ((ViewGroup) activity.findViewById(R.id.et_search)).getChildAt(0);
    box.setText(keyword);
    // setText alone starts no search; the editor action with IME_ACTION_SEARCH stands in for the
    // keyboard's search key.
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppRun.settle();
  }

  @Test
  public void searchShowsMatchingListingsOpensOneAndKeepsTheKeyword() {
    MainActivity main = HomeFeedTest.located();
    HomeFeedTest.tap(main, R.id.tv_search);
    // The search screen is built from the intent the main screen started, so it receives that
    // intent's extras; setup runs it through create, start and resume.
    ActivityController<SearchActivity> searching = Robolectric.buildActivity(SearchActivity.class, HomeFeedTest.started(main)).setup();
    // Waits for a listing's text so the screen's data has loaded before the search is typed.
    HomeFeedTest.until(() -> texts(searching.get()).contains("科技公司"));
    search(searching.get(), "科技");
    Intent next = HomeFeedTest.started(searching.get());
    assertEquals("科技", next.getStringExtra("BUNDLE_KEYWORD"));
    Activity results = AppRun.launch(next);
    assertTrue(results instanceof SearchResultActivity);
    HomeFeedTest.until(() -> texts(results).contains("公司转让"));
    RecyclerView list = results.findViewById(R.id.rv_result);
    // Taps the row at adapter position 1, which this test expects to open a license listing, as
    // the TYPE_LICENSE check below shows.
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent product = HomeFeedTest.started(results);
    assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
    assertEquals("TYPE_LICENSE", product.getStringExtra("BUNDLE_TYPE"));
    // The search screen is destroyed before the preference is read, and the history entry is
    // expected to be saved by then.
    searching.pause().stop().destroy();
    assertTrue(prefs().getString("PRE_SEARCH_HISTORY", ""), prefs().getString("PRE_SEARCH_HISTORY", "").contains("科技"));
    // Built with no intent, so it shows only the stored history in rv_history.
    Activity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
    assertTrue(AppRun.texts(again.findViewById(R.id.rv_history)).contains("科技"));
  }

  @Test
  public void aSearchShowsEveryKindOfMatch() {
    Activity results = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("BUNDLE_KEYWORD", "北京"));
    RecyclerView list = results.findViewById(R.id.rv_result);
    // Waits for more than five results before walking the list.
    HomeFeedTest.until(() -> list.getAdapter().getItemCount() > 5);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      // RecyclerView binds only rows near the visible area, so each position is scrolled to and
      // the main looper idled to lay it out; otherwise the view holder lookup can return null.
      list.scrollToPosition(i);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      rows.addAll(AppRun.texts(list.findViewHolderForAdapterPosition(i).itemView));
    }
    // containsAll needs each of the four kinds somewhere in the collected texts; order and repeats
    // do not matter.
    assertTrue(rows.toString(), rows.containsAll(List.of("公司转让", "专利转让", "北京城市交通调度系统", "企业租赁")));
  }

  @Test
  public void anEmptySearchIsRefused() {
    Activity results = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("BUNDLE_KEYWORD", "科技"));
    // Two spaces count as empty input, which must produce the refusal toast.
    search(results, "  ");
    assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
  }
}
