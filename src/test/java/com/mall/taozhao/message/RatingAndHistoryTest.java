package com.mall.taozhao.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.R;
import com.mall.taozhao.message.activity.ChatActivity;
import com.mall.taozhao.message.activity.EvaluateActivity;
import com.mall.taozhao.message.activity.TAMapLocationActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.DbKt;

/** Rating brokers from a chat; the chat room history and the map screen (both unreached). */
public class RatingAndHistoryTest extends ChatTestBase {

  /** Touches the rating bar at the given fraction of its width, as a finger would. */
  private static void touch(View bar, float fraction) {
    // The down time and the event time are both now; the event is an ACTION_UP alone.
    long now = SystemClock.uptimeMillis();
    // x is the bar's width times the fraction, y is 1 and the meta state is 0.
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * fraction, 1, 0));
  }

  /** Logs zhangsan in, opens the conversation (such as "private?targetId=2&title=李明") and its 评价 screen. */
  private static Activity rating(String conversation) {
    loggedIn("zhangsan", "pass1234");
    // The conversation argument is appended to the conversation path as its type and query.
    Activity chat = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.mall.taozhao/conversation/" + conversation)));
    clickText(chat.findViewById(R.id.rc_extension), "评价");
    Activity rate = next();
    assertTrue(rate instanceof EvaluateActivity);
    return rate;
  }

  @Test
  public void userRatesTheBrokerOfTheChat() {
    Activity rate = rating("private?targetId=2&title=李明");
    RecyclerView brokers = rate.findViewById(R.id.rv_evaluate);
    // The adapter can still be null before data arrives, so it is checked first.
    await(() -> brokers.getAdapter() != null && brokers.getAdapter().getItemCount() > 0);
    tapRow(brokers, 0);
    View row = brokers.getChildAt(0);
    assertTrue(AppRun.texts(row).contains("李明"));
    touch(row.findViewById(R.id.rating_bar), 1f);
    touch(row.findViewById(R.id.rating_bar2), 1f);
    // The third bar is touched at its midpoint, unlike the first two.
    touch(row.findViewById(R.id.rating_bar3), 0.5f);
    type(row.findViewById(R.id.et_evaluate), "办事利落");
    // Counts comments before confirming, so exactly one new row is checked.
    int comments = server().getData().items("broker_comments").size();
    click(rate, R.id.tv_confirm);
    await(rate::isFinishing);
    assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    assertEquals(comments + 1, server().getData().items("broker_comments").size());
    // The first broker_comments row is read as the new one.
    JsonObject comment = server().getData().items("broker_comments").get(0);
    assertEquals("办事利落", DbKt.str(comment, "comment"));
    // Checks the score within 0.01.
    assertEquals(4.33, DbKt.num(comment, "score"), 0.01);
    assertTrue(rate.isFinishing());
  }

  /** A group since dismissed has no roles to rate: confirming does nothing rather than crash. */
  @Test
  public void confirmingInTheChatOfADismissedGroupKeepsTheRatingScreen() {
    Activity rate = rating("group?targetId=99&title=旧群");
    click(rate, R.id.tv_confirm);
    // The test only checks that the screen stays open after confirm.
    assertTrue(!rate.isFinishing());
  }

  @Test
  public void chatRoomShowsItsHistory() {
    loggedIn("zhangsan", "pass1234");
    // The room id is passed as an int extra.
    Activity room = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("BUNDLE_ROOM_ID", 12));
    RecyclerView messages = room.findViewById(R.id.rv_msg_list);
    await(() -> messages.getAdapter().getItemCount() > 0);
    messages.measure(0, 0);
    messages.layout(0, 0, 1080, 4000);
    assertTrue(AppRun.texts(messages).toString(), AppRun.texts(messages).containsAll(java.util.Arrays.asList("您好，想了解执照转让", "您好，请问需要什么行业的？")));
    // A message that the room must not list is absent, so history is limited to room 12.
    assertTrue(!AppRun.texts(messages).contains("商标还在吗？"));
  }

  /** A message of another type than text or picture (here a voice message, type 3) gets a row of its own. */
  @Test
  public void chatRoomWithAVoiceMessageShowsItsHistory() {
    // The room id is stored as the string "12" and the type is 3.
    JsonObject voice = server().getData().add("chat_messages", JsonParser.parseString(
        "{\"from_uid\":2,\"to_uid\":1,\"room_id\":\"12\",\"content\":\"{base}/files/voice1.amr\",\"type\":3,\"send_time\":1735516920,\"status\":1}").getAsJsonObject());
    try {
      loggedIn("zhangsan", "pass1234");
      Activity room = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("BUNDLE_ROOM_ID", 12));
      RecyclerView messages = room.findViewById(R.id.rv_msg_list);
      // Waits for more than three items, so the added row is among those loaded.
      await(() -> messages.getAdapter().getItemCount() > 3);
      messages.measure(0, 0);
      messages.layout(0, 0, 1080, 4000);
      assertTrue(AppRun.texts(messages).toString(), AppRun.texts(messages).containsAll(java.util.Arrays.asList("您好，想了解执照转让", "您好，请问需要什么行业的？")));
    } finally {
      // Removing the row in finally keeps room 12's seeded history for other tests even when an
      // assertion fails.
      server().getData().remove("chat_messages", voice);
    }
  }

  @Test
  public void mapScreenOffersNavigation() {
    Activity map = Robolectric.buildActivity(TAMapLocationActivity.class).setup().get();
    // The action button on the right shows 导航.
    assertEquals("导航", text(map, R.id.rc_action_right));
  }
}
