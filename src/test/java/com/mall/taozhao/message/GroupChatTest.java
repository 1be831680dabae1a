package com.mall.taozhao.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.R;
import com.mall.taozhao.message.activity.ChatUserSelectActivity;
import com.mall.taozhao.message.activity.SearchClientActivity;
import com.mall.taozhao.mine.activity.SelectCouponActivity;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.message.TextMessage;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubserver.DbKt;

/** Group settings, members and transfer; sending a coupon to chat users. */
public class GroupChatTest extends ChatTestBase {

  /** A new group on the server: its owner first among the members; returns its id. */
  private static String group(String... members) {
    JsonObject group = new JsonObject();
    // The suffix is System.nanoTime() modulo 10000, so it has at most four digits; titles made in
    // one run usually differ but can clash.
    group.addProperty("title", "拼照群" + System.nanoTime() % 10000);
    // The owner is the first id given, so group("1", "2", "5") makes user 1 the owner.
    group.addProperty("uid", members[0]);
    JsonArray ids = new JsonArray();
    // The member list repeats the owner and keeps the order of the arguments, which the "[1,
    // 2]"-style string assertions depend on.
    for (String member : members) ids.add(member);
    group.add("member", ids);
    // Returns the "id" the server's data store assigned to the added row.
    return DbKt.str(server().getData().add("groups", group), "id");
  }

  private static JsonObject stored(String id) {
    // Reads the row again on every call, so assertions see changes the app made through the
    // server; a removed group gives null, which ownerDismissesTheGroup relies on.
    return server().getData().find("groups", id, "id");
  }

  private static Activity chat(String groupId) {
    // Opens the group conversation through the same URI form as a deep link, with the group id as
    // targetId.
    return AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.mall.taozhao/conversation/group?targetId=" + groupId)));
  }

  private static Activity settings(String groupId) {
    // Settings is whatever activity next() returns after the group icon in the chat is tapped.
    click(chat(groupId), R.id.iv_group);
    return next();
  }

  /** Clicks the view with the id inside the member cell that shows the text ("" for the first cell holding the id). */
  private static void clickInCell(Activity screen, String text, int id) {
    RecyclerView cells = screen.findViewById(R.id.rv_member);
    // Waits for more than one item, so the server's member list has arrived before the grid is
    // searched.
    await(() -> cells.getAdapter().getItemCount() > 1);
    cells.measure(0, 0);
    // A fixed measure and layout make the RecyclerView create child views under Robolectric;
    // without it getChildCount stays 0 and the loop would find no cell.
    cells.layout(0, 0, 1080, 4000);
    for (int i = 0; i < cells.getChildCount(); i++) {
      View cell = cells.getChildAt(i).findViewById(id);
      // With text "" the contains check always passes, so the first laid-out cell that holds the
      // view id is clicked.
      if (cell != null && AppRun.texts(cells.getChildAt(i)).toString().contains(text)) {
        cell.performClick();
        // settle lets the work started by the click run before the caller asserts.
        AppRun.settle();
        return;
      }
    }
    // Reached when no laid-out cell holds both the view id and the text.
    throw new AssertionError("no cell " + text);
  }

  @Test
  public void ownerRenamesTheGroupAndRemovesAMember() {
    loggedIn("zhangsan", "pass1234");
    String id = group("1", "2", "5");
    Activity settings = settings(id);
    // The shown name must equal the title group() stored, including its numeric suffix.
    assertShows(settings, R.id.tv_group_name, DbKt.str(stored(id), "title"));
    assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_delete).getVisibility());
    click(settings, R.id.rl_group_name);
    type(dialogView(), "执照买卖群");
    clickText(dialogView(), "确定");
    // The rename reaches the server asynchronously, so the test waits on the stored title before
    // asserting it.
    await(() -> "执照买卖群".equals(DbKt.str(stored(id), "title")));
    assertEquals("执照买卖群", DbKt.str(stored(id), "title"));
    assertShows(settings, R.id.tv_group_name, "执照买卖群");
    // The cell with iv_item_delete is tapped first; only after that is a member cell's iv_delete
    // clicked.
    clickInCell(settings, "", R.id.iv_item_delete);
    clickInCell(settings, "钱多多", R.id.iv_delete);
    await(() -> !texts(settings).contains("钱多多"));
    // Removing 钱多多 leaves [1, 2] out of [1, 2, 5], so 钱多多 is user 5 in the seeded data.
    assertEquals("[1, 2]", DbKt.strs(stored(id), "member").toString());
    assertFalse(texts(settings).contains("钱多多"));
  }

  @Test
  public void ownerAddsMembersPickedFromContacts() {
    loggedIn("zhangsan", "pass1234");
    String id = group("1", "2");
    Activity settings = settings(id);
    clickInCell(settings, "", R.id.iv_item_add);
    // Peeks at the for-result intent without consuming it, so the same intent can later be fed
    // back to settings through receiveResult.
    Intent pick = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivityForResult().intent;
    Activity contacts = next();
    assertTrue(contacts instanceof SearchClientActivity);
    tapRow(contacts.findViewById(R.id.rv_client), "孙丽");
    click(contacts, R.id.btn_select);
    await(contacts::isFinishing);
    // The picked contact is appended to the member list as id 6.
    assertEquals("[1, 2, 6]", DbKt.strs(stored(id), "member").toString());
    // Robolectric does not deliver activity results by itself, so the test passes RESULT_OK to
    // settings by hand; only then does the member grid refresh.
    shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, null);
    await(() -> texts(settings).contains("孙丽"));
    assertTrue(texts(settings).contains("孙丽"));
  }

  @Test
  public void ownerTransfersTheGroupAndBecomesAMember() {
    loggedIn("zhangsan", "pass1234");
    String id = group("1", "2", "5");
    Activity settings = settings(id);
    click(settings, R.id.rl_group_transfer);
    Activity transfer = next();
    // Picking 李明 makes user 2 the owner, as the uid check below shows.
    tapRow(transfer.findViewById(R.id.rv_member), "李明");
    clickText(dialogView(), "确定");
    await(transfer::isFinishing);
    assertEquals("2", DbKt.str(stored(id), "uid"));
    assertEquals("您已不是群主", ShadowToast.getTextOfLatestToast());
    assertTrue(transfer.isFinishing());
    assertShows(settings, R.id.tv_group_owner, "李明");
    // Once it is no longer the owner, the former owner is offered the quit button.
    assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_quite).getVisibility());
  }

  @Test
  public void memberQuitsAndTheChatCloses() {
    loggedIn("limingbroker", "broker123");
    String id = group("1", "2", "5");
    // The incoming message creates a local conversation, so the final null check shows that
    // quitting removed it.
    incoming(ConversationType.GROUP, id, new TextMessage("欢迎"));
    Activity chat = chat(id);
    click(chat, R.id.iv_group);
    Activity settings = next();
    click(settings, R.id.tv_quite);
    await(settings::isFinishing);
    assertEquals("[1, 5]", DbKt.strs(stored(id), "member").toString());
    assertTrue(settings.isFinishing() && chat.isFinishing());
    // conversation() gives null once the group conversation is gone.
    assertEquals(null, conversation(ConversationType.GROUP, id));
  }

  @Test
  public void ownerDismissesTheGroup() {
    loggedIn("zhangsan", "pass1234");
    String id = group("1", "2");
    Activity settings = settings(id);
    click(settings, R.id.tv_delete);
    await(settings::isFinishing);
    // The whole group row is gone from the server after dismissal.
    assertEquals(null, stored(id));
  }

  @Test
  public void brokerSendsACouponToPickedGroupMembers() {
    // limingbroker acts as user 2, which is the sender_id checked at the end.
    loggedIn("limingbroker", "broker123");
    String id = group("1", "2", "5");
    Activity chat = chat(id);
    clickText(chat.findViewById(R.id.rc_extension), "发送优惠券");
    Activity members = next();
    assertTrue(members instanceof ChatUserSelectActivity);
    tapRow(members.findViewById(R.id.rv_user), "钱多多");
    click(members, R.id.tv_next_step);
    Activity coupons = next();
    assertTrue(coupons instanceof SelectCouponActivity);
    RecyclerView list = coupons.findViewById(R.id.rv_coupon);
    // Waits until a coupon row with "剩余" is shown, so row 0 exists before it is tapped.
    await(() -> texts(coupons).toString().contains("剩余"));
    tapRow(list, 0);
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_coupon_button).performClick();
    // Counts the rows before confirming, so the assertion below proves exactly one coupon was
    // given.
    int given = server().getData().items("user_coupons").size();
    click(coupons, R.id.tv_confirm);
    await(() -> "派发成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("派发成功", ShadowToast.getTextOfLatestToast());
    assertEquals(given + 1, server().getData().items("user_coupons").size());
    // The assertions read the first user_coupons row as the one just given.
    JsonObject coupon = server().getData().items("user_coupons").get(0);
    // The recipient is 5, the member 钱多多 who was picked.
    assertEquals("5", DbKt.str(coupon, "user_id"));
    assertEquals("2", DbKt.str(coupon, "sender_id"));
  }
}
