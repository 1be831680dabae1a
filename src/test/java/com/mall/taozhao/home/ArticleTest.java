/*
 * Robolectric tests for the headlines list, article pages, video and audio playback, the home
 * tab's topic and ad pages, and an article opened from the message tab. Each test reaches its
 * screen by tapping as a user does and then launches the intent the app started. It waits for
 * asynchronous loads with HomeFeedTest's until, which fails after 5000 ms. Assertions read the
 * screens and also the stub server's store, where view counts and the fans and likes arrays show
 * what a tap changed. HomeFeedTest reuses the web helper for its own web page check.
 */
package com.mall.taozhao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mall.taozhao.home.HomeFeedTest.press;
import static com.mall.taozhao.home.HomeFeedTest.started;
import static com.mall.taozhao.home.HomeFeedTest.tap;
import static com.mall.taozhao.home.HomeFeedTest.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.AppTestBase;
import com.mall.taozhao.MainActivity;
import com.mall.taozhao.R;
import com.mall.taozhao.home.activity.AdDetailActivity;
import com.mall.taozhao.home.activity.HeadlinesActivity;
import com.mall.taozhao.home.activity.RichText3Activity;
import com.mall.taozhao.home.activity.RichTextActivity;
import com.mall.taozhao.home.activity.VideoPlayerActivity;
import com.mall.taozhao.mine.activity.LoginForPasswordActivity;
import com.mall.taozhao.service.AudioPlayerService;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Headlines and video; reading, collecting and sharing an article; the ad and topic pages; a pushed article. */
public class ArticleTest extends AppTestBase {

  /** What a web view (system or X5 frame) was given to show: the data or the URL. */
  static String web(View view) {
    // The view is either a WebView itself or a container whose first child is one; any other
    // layout fails the cast.
    android.webkit.WebView web = view instanceof android.webkit.WebView ? (android.webkit.WebView) view
        : (android.webkit.WebView) ((ViewGroup) view).getChildAt(0);
    // HTML passed through loadDataWithBaseURL wins over the last loaded URL, so a page given both
    // reports its data.
    return shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data : shadowOf(web).getLastLoadedUrl();
  }

  static JsonObject article(String id) {
    return server().getData().find("articles", id, "id");
  }

  static boolean marked(String articleId, String field, String userId) {
    // Searches the array's JSON text for the id in quotes, so "4" does not match "14". Only ids
    // stored as strings are found.
    return article(articleId).getAsJsonArray(field).toString().contains("\"" + userId + "\"");
  }

  /** The headlines screen as the home tab's "more" news link opens it. */
  static Activity headlines() {
    MainActivity main = HomeFeedTest.located();
    tap(main, R.id.tv_view_news);
    // The news link's screen may come from the activity's start queue or the application's;
    // started takes whichever holds it.
    Activity headlines = AppRun.launch(started(main));
    assertTrue(headlines instanceof HeadlinesActivity);
    return headlines;
  }

  /** The page of the headlines pager that is shown, if any yet. */
  static View page(Activity headlines) {
    // Only a resumed HeadlinesFragment counts, so pages the pager has created but not shown are
    // skipped. Returns null until the first page resumes.
    for (Fragment f : ((FragmentActivity) headlines).getSupportFragmentManager().getFragments()) {
      if (f instanceof HeadlinesFragment && f.isResumed()) return f.requireView();
    }
    return null;
  }

  static <T extends View> T find(View root, Class<T> type) {
    // Searches depth-first, checking the root before its children in order. The first match wins,
    // and null means none.
    if (type.isInstance(root)) return type.cast(root);
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        T found = find(((ViewGroup) root).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Taps the row of a list that shows the text, once the list shows it. */
  static void tapRow(Supplier<View> root, String text) {
    // tapText returns false while the list lacks the text, so until keeps polling. The supplier is
    // called again on each poll because page returns null until a page has resumed.
    until(() -> root.get() != null && HomeFeedTest.tapText(root.get(), text));
  }

  @Test
  public void headlinesListArticlesByCategoryAndPlayAVideo() {
    Activity headlines = headlines();
    // Waits for the category tabs and the first page's rows before tapping either.
    until(() -> texts(headlines).containsAll(List.of("政策", "成交", "资讯", "推荐", "政策解读", "2025年公司转让新规解读")));
    tapRow(() -> headlines.findViewById(R.id.tab), "资讯");
    tapRow(() -> page(headlines), "三分钟看懂执照过户");
    Intent video = started(headlines);
    assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
    assertEquals("3", video.getStringExtra("BUNDLE_CATEGORY_ID"));
    // The view count is read before the player opens, so the last wait can demand exactly one more
    // view.
    long looked = article("5").get("looknums").getAsLong();
    Activity player = AppRun.launch(video);
    // The player's VideoView is found by type anywhere in the window's view tree.
    com.dueeeke.videoplayer.player.VideoView<?> view = find(player.getWindow().getDecorView(), com.dueeeke.videoplayer.player.VideoView.class);
    until(view::isPlaying);
    until(() -> looked + 1 == article("5").get("looknums").getAsLong());
  }

  /** Twelve recommended policy articles: the two oldest come on page 2 as the list is scrolled. */
  @Test
  public void scrollingTheHeadlinesLoadsTheNextPage() {
    List<JsonObject> added = new ArrayList<>();
    // Each added row is kept in the list so finally can remove it, leaving the store as seeded for
    // other tests.
    for (int i = 0; i < 10; i++) {
      JsonObject article = new JsonObject();
      article.addProperty("title", "政策快讯" + i);
      article.addProperty("category_id", 1);
      article.addProperty("recommend", 1);
      added.add(server().getData().add("articles", article));
    }
    try {
      Activity headlines = headlines();
      // The newest added title on screen shows that page 1 has loaded.
      until(() -> page(headlines) != null && texts(headlines).contains("政策快讯9"));
      RecyclerView list = page(headlines).findViewById(R.id.rv_headlines);
      until(() -> {
        // Each poll scrolls 500 px further, which triggers loading until the older seeded article
        // appears.
        list.scrollBy(0, 500);
        return AppRun.texts(list).contains("小规模纳税人优惠政策");
      });
    } finally {
      added.forEach(a -> server().getData().remove("articles", a));
    }
  }

  /** The article the headlines screen opens for the row showing its title. */
  static Activity read(Activity headlines, String title) {
    tapRow(() -> page(headlines), title);
    Intent read = started(headlines);
    // Fails here if a headline row opens anything other than RichTextActivity.
    assertEquals(RichTextActivity.class.getName(), read.getComponent().getClassName());
    return AppRun.launch(read);
  }

  @Test
  public void anArticleIsReadCollectedLikedAndShared() {
    Activity article = read(headlines(), "小规模纳税人优惠政策");
    until(() -> texts(article).containsAll(List.of("政策解读", "小规模纳税人优惠政策", "编辑部(转发:本站)")));
    assertTrue(web(article.findViewById(R.id.webview)).contains("正文内容"));
    // Without a login, collecting starts the password login screen instead.
    press(article.findViewById(R.id.ll_collection));
    assertEquals(LoginForPasswordActivity.class.getName(), started(article).getComponent().getClassName());
    login("zhaovip", "vip12345");
    press(article.findViewById(R.id.ll_collection));
    until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    // The store's fans array now holds the id the test expects for the account just logged in.
    assertTrue(marked("2", "fans", "4"));
    // A second tap toggles the collection off again.
    press(article.findViewById(R.id.ll_collection));
    until(() -> !marked("2", "fans", "4"));
    // The count is read from the screen first, so with 7 shown the test waits for 8 and then
    // checks the likes array.
    int likes = Integer.parseInt(text(article, R.id.tv_like));
    press(article.findViewById(R.id.ll_like));
    until(() -> String.valueOf(likes + 1).equals(text(article, R.id.tv_like)));
    assertTrue(marked("2", "likes", "4"));
    press(article.findViewById(R.id.ll_share));
    until(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("分享到", "微信", "复制链接")));
  }

  @Test
  public void collectedArticlesAreListedUnderFollowedArticles() {
    login("zhaovip", "vip12345");
    Activity article = read(headlines(), "2025年公司转让新规解读");
    // Collecting adds the article to the followed-articles list, which the Mine tab opens.
    press(article.findViewById(R.id.ll_collection));
    until(() -> marked("1", "fans", "4"));
    MainActivity main = main();
    tab(main, 4);
    click(main, R.id.ll_focus_4);
    Activity followed = AppRun.launch(started(main));
    until(() -> texts(followed).containsAll(List.of("关注文章", "2025年公司转让新规解读")));
  }

  @Test
  public void anArticleWithAudioPlaysIt() {
    // the device: a decoder that knows the track's length, and the system binding the app's service
    String url = server().getBaseUrl() + "/files/article4.mp3";
    // MediaInfo(65000, 0) gives the track a 65000 ms duration and no preparation delay, which the
    // page shows as 01:05.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
    // The service is created directly and its binder is registered for its component. The page's
    // bindService then connects to this instance, and the test can reach its player.
    AudioPlayerService service = Robolectric.setupService(AudioPlayerService.class);
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayerService.class), service.onBind(null));
    Activity headlines = headlines();
    tapRow(() -> headlines.findViewById(R.id.tab), "成交");
    tapRow(() -> page(headlines), "商标转让全流程");
    // Built through a controller rather than AppRun.launch so the test can pause, stop and destroy
    // it later.
    ActivityController<RichTextActivity> reading = Robolectric.buildActivity(RichTextActivity.class, started(headlines)).setup();
    Activity article = reading.get();
    until(() -> "01:05".equals(text(article, R.id.tv_right)));
    assertTrue(texts(article).contains("商标转让全流程，一文读懂。"));
    // The play button's command goes through the system's media session service, which Robolectric
    // lacks (its MediaController reaches no session): the test hands the service the play-from-search
    // command as that system service would.
    service.getMediaPlayerHelper().playFromList(0);
    // Within 3000 ms the elapsed time must reach 00:01, which shows playback advanced.
    assertTrue(AppRun.waitUntil(() -> text(article, R.id.tv_left).equals("00:01"), 3000));
    reading.pause().stop().destroy();
    // The activity itself is among the unbound connections, so it acts as its own
    // ServiceConnection and unbinds on teardown.
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(article));
  }

  /** With no service bound yet (the system gives none here), a tap on play or on the bar does nothing. */
  @Test
  public void playOrSeekBeforeTheAudioServiceConnectsIsIgnored() {
    // No binder is registered in this test, so the page never connects to a service.
    String url = server().getBaseUrl() + "/files/article4.mp3";
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
    Activity headlines = headlines();
    tapRow(() -> headlines.findViewById(R.id.tab), "成交");
    Activity article = read(headlines, "商标转让全流程");
    until(() -> "01:05".equals(text(article, R.id.tv_right)));
    press(article.findViewById(R.id.iv_pause));
    // An ACTION_UP at x 10, y 5 is the end of a touch on the seek bar. Elapsed time must still
    // read 00:00.
    article.findViewById(R.id.progress).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 5, 0));
    assertEquals("00:00", text(article, R.id.tv_left));
  }

  @Test
  public void aTopicAndAnAdOfTheHomeTabOpenTheirPagesAndShare() {
    MainActivity main = HomeFeedTest.located();
    tap(main, R.id.iv_suggest_1);
    Activity topic = AppRun.launch(started(main));
    // The topic tile opens AdDetailActivity, and its web view carries the topic content.
    assertTrue(topic instanceof AdDetailActivity);
    until(() -> "执照转让专区".equals(text(topic, R.id.tv_bar_title)));
    assertTrue(web(topic.findViewById(R.id.webview)).contains("执照转让专区专题内容"));
    // Clicks the holder for the banner's current page inside ViewPager2's internal RecyclerView,
    // so the ad tapped is the one on screen rather than the adapter's first.
    com.youth.banner.Banner<?, ?> banner = (com.youth.banner.Banner<?, ?>) HomeFeedTest.view(main, R.id.banner);
    ((RecyclerView) banner.getViewPager2().getChildAt(0)).findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView.performClick();
    Intent opened = started(main);
    // The started intent's BUNDLE_ID identifies which ad was shown. Only an ad with position_id
    // "2" may appear in this banner.
    JsonObject shown = server().getData().find("ads", opened.getStringExtra("BUNDLE_ID"), "id");
    assertEquals("2", shown.get("position_id").getAsString());
    Activity ad = AppRun.launch(opened);
    until(() -> shown.get("title").getAsString().equals(text(ad, R.id.tv_bar_title)));
    assertTrue(web(ad.findViewById(R.id.webview)).contains(shown.get("content").getAsString()));
    press(ad.findViewById(R.id.iv_service));
    // The service icon needs a login first; after that it opens the share dialog.
    assertEquals(LoginForPasswordActivity.class.getName(), started(ad).getComponent().getClassName());
    login("zhangsan", "pass1234");
    press(ad.findViewById(R.id.iv_service));
    until(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享到"));
  }

  @Test
  public void aPushedArticleOpensFromTheMessageTab() {
    MainActivity main = main();
    tab(main, 2);
    // Tab 2 lists pushed messages, and the article's row there opens RichText3Activity rather than
    // RichTextActivity.
    tapRow(() -> main.getWindow().getDecorView(), "2025年公司转让新规解读");
    Intent pushed = started(main);
    assertEquals(RichText3Activity.class.getName(), pushed.getComponent().getClassName());
    Activity article = AppRun.launch(pushed);
    until(() -> texts(article).containsAll(List.of("2025年公司转让新规解读", "编辑部(转发:本站)")));
    assertTrue(web(article.findViewById(R.id.webview)).contains("正文内容"));
  }

  @Test
  public void aTopicOfAListingScreenReadsAsRecommended() {
    // as the lease and transfer screens open a topic (ActivityUtils.startRichTextActivity)
    Activity topic = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), RichTextActivity.class)
        .putExtra("BUNDLE_ARTICLE", "3").putExtra("BUNDLE_TOPIC", true));
    // With BUNDLE_TOPIC set, the BUNDLE_ARTICLE id is read as a topic id, and the header reads
    // 精品推荐.
    until(() -> texts(topic).containsAll(List.of("精品推荐", "地址租赁专区")));
    assertTrue(web(topic.findViewById(R.id.webview)).contains("地址租赁专区专题内容"));
  }

  @Test
  public void aTopicWithoutAColourStillOpens() {
    JsonObject guide = server().getData().find("topics", "4", "id");
    // Saves the topic's dcolor and blanks it, restoring it in finally so other tests see the
    // seeded colour. The page must still render without it.
    String colour = guide.get("dcolor").getAsString();
    guide.addProperty("dcolor", "");
    try {
      Activity topic = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), RichTextActivity.class)
          .putExtra("BUNDLE_ARTICLE", "4").putExtra("BUNDLE_TOPIC", true));
      until(() -> texts(topic).contains("新手指南"));
      assertTrue(web(topic.findViewById(R.id.webview)).contains("新手指南专题内容"));
    } finally {
      guide.addProperty("dcolor", colour);
    }
  }
}
