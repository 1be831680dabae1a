/*
 * Tests of the main screen's message tab, the customer-service chat and the unread count. They
 * switch to tab 2 and insert incoming IM messages through RongIM's insertIncomingMessage, then let
 * the app settle. Afterwards they check the conversation text, the bottom bar's unread badge and
 * which activities were started. The logged-out cases check the push list page and the redirect to
 * login.
 */
package com.mall.taozhao.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.chaychan.library.BottomBarLayout;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.MainActivity;
import com.mall.taozhao.R;
import com.mall.taozhao.home.activity.RichText3Activity;
import com.mall.taozhao.message.activity.ConversationActivity;
import com.mall.taozhao.mine.activity.LoginForPasswordActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.message.TextMessage;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;

/** The message tabs, the customer-service chat, the IM identity and unread count. */
public class MessageTabTest extends ChatTestBase {

  @Test
  public void loggedOutShowsThePushTabWhoseArticleOpens() {
    MainActivity main = main();
    tab(main, 2);
    // When logged out, the message pager opens on page 1, the push list.
    assertEquals(1, ((ViewPager2) main.findViewById(R.id.vp_message)).getCurrentItem());
    tapRow(main.findViewById(R.id.rv_push), 0);
    Intent article = started();
    assertEquals(RichText3Activity.class.getName(), article.getComponent().getClassName());
    // The article screen receives a non-empty BUNDLE_ID.
    assertTrue(article.getStringExtra("BUNDLE_ID").length() > 0);
  }

  @Test
  public void incomingMessageShowsInTheConversationsWithUnreadBadge() throws Exception {
    MainActivity main = loggedIn("zhangsan", "pass1234");
    tab(main, 2);
    // A private message from user 2, with user 2 as the sender.
    RongIM.Companion.getInstance().insertIncomingMessage(ConversationType.PRIVATE, "2", "2", new TextMessage("执照还在吗"));
    AppRun.settle();
    // When logged in, the pager stays on page 0, the conversation list.
    assertEquals(0, ((ViewPager2) main.findViewById(R.id.vp_message)).getCurrentItem());
    // The row text joins the name, the unread count in brackets and a newline with the last
    // message.
    await(() -> texts(main).contains("李明 (1)\n执照还在吗"));
    assertTrue(texts(main).toString(), texts(main).contains("李明 (1)\n执照还在吗"));
    // The badge map is keyed by tab index; tab 2 shows one unread message.
    assertEquals(1, (int) badges(main).get(2));
  }

  @Test
  public void serviceButtonOpensTheChatWithTheServerNamedService() {
    MainActivity main = loggedIn("zhangsan", "pass1234");
    messageTab(main).findViewById(R.id.iv_service).performClick();
    AppRun.settle();
    Activity chat = next();
    assertTrue(chat instanceof ConversationActivity);
    // The chat title is the service name the server supplies.
    assertShows(chat, R.id.tv_bar_title, "客服小美");
    RongIM.Companion.getInstance().insertIncomingMessage(ConversationType.PRIVATE, "7", "7", new TextMessage("您好"));
    AppRun.settle();
    // A message from user 7 is shown under the service name, so the service chat is with user 7.
    assertTrue(texts(chat).toString(), texts(chat).contains("客服小美: 您好"));
  }

  @Test
  public void serviceButtonAsksToLogInFirst() {
    MainActivity main = main();
    messageTab(main).findViewById(R.id.iv_service).performClick();
    AppRun.settle();
    // Without a login, the service button starts the password login screen instead of a chat.
    assertEquals(LoginForPasswordActivity.class.getName(), started().getComponent().getClassName());
  }

  @SuppressWarnings("unchecked")
  private static Map<Integer, Integer> badges(MainActivity main) throws Exception {
    // Reads BottomBarLayout's private "unread" field by reflection; renaming that field gives
    // NoSuchFieldException, and changing its type breaks the cast.
    Field unread = BottomBarLayout.class.getDeclaredField("unread");
    unread.setAccessible(true);
    return (Map<Integer, Integer>) unread.get(main.findViewById(R.id.bottomBarLayout));
  }
}
