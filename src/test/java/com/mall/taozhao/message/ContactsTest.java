/*
 * Tests the message tab's menu: a single chat with one contact, a new group from picked contacts,
 * and the friend and group search. menu() is the shared entry point, also used by the bulk-send
 * tests. It shows the message tab, opens its menu popup, clicks an entry by view id in the latest
 * dialog and launches the activity that click started. The group tests count the stub server's
 * group items before and after tapping select, to prove whether exactly one group was added.
 */
package com.mall.taozhao.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import com.google.gson.JsonObject;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.MainActivity;
import com.mall.taozhao.R;
import com.mall.taozhao.message.activity.ConversationActivity;
import com.mall.taozhao.message.activity.SearchClientActivity;
import com.mall.taozhao.message.activity.SearchFriendActivity;
import io.rong.imlib.model.Conversation.ConversationType;
import org.junit.Test;
import stubserver.DbKt;

/** One-to-one chat from contacts, creating a group, searching friends and groups. */
public class ContactsTest extends ChatTestBase {

  /** Opens the message tab's menu and picks an entry (single chat, group chat, bulk send, search). */
  static Activity menu(MainActivity main, int entry) {
    // messageTab switches to tab index 2 and returns the view of the MessageMainFragment, searched
    // through nested child fragment managers too.
    View tab = messageTab(main);
    tab.findViewById(R.id.iv_menu).performClick();
    AppRun.settle();
    // The menu is a popup dialog, so the entry is found in the latest dialog rather than in the
    // activity.
    clickInDialog(entry);
    // next() waits up to 5 s for a started activity, takes the last of all started intents and
    // launches it.
    return next();
  }

  @Test
  public void pickingAContactOpensThePrivateChat() {
    Activity contacts = menu(loggedIn("zhangsan", "pass1234"), R.id.ll_single_chat);
    assertTrue(contacts instanceof SearchClientActivity);
    // Single chat hides the select button; tapping one contact opens the chat directly.
    assertEquals(View.GONE, contacts.findViewById(R.id.btn_select).getVisibility());
    tapRow(contacts.findViewById(R.id.rv_client), "李明");
    Activity chat = next();
    assertTrue(chat instanceof ConversationActivity);
    assertShows(chat, R.id.tv_bar_title, "李明");
    // After opening the chat, the contact list is expected to finish itself.
    assertTrue(contacts.isFinishing());
  }

  @Test
  public void pickingContactsCreatesAGroupWithAFirstText() {
    Activity contacts = menu(loggedIn("zhangsan", "pass1234"), R.id.ll_group_chat);
    tapRow(contacts.findViewById(R.id.rv_client), "李明");
    tapRow(contacts.findViewById(R.id.rv_client), "钱多多");
    // The button counts picked contacts; two taps give "完成(2)".
    assertEquals("完成(2)", ((Button) contacts.findViewById(R.id.btn_select)).getText().toString());
    // Counted before the tap so the wait below can see an increase of exactly one.
    int groups = server().getData().items("groups").size();
    click(contacts, R.id.btn_select);
    await(() -> server().getData().items("groups").size() == groups + 1);
    assertEquals(groups + 1, server().getData().items("groups").size());
    // The item at index 0 is taken to be the newly created group.
    JsonObject group = server().getData().items("groups").get(0);
    // Expected members are the two picked contacts, ids 2 and 5, and id 1, compared as the list's
    // printed form.
    assertEquals("[1, 2, 5]", DbKt.strs(group, "member").toString());
    Activity chat = next();
    assertShows(chat, R.id.tv_bar_title, DbKt.str(group, "title"));
    // The group's first message is the greeting, read from the IM under the id the server gave the
    // group.
    assertEquals("我创建了群聊,来畅所欲言吧~", latestText(ConversationType.GROUP, DbKt.str(group, "id")));
  }

  @Test
  public void noContactPickedCreatesNoGroup() {
    Activity contacts = menu(loggedIn("zhangsan", "pass1234"), R.id.ll_group_chat);
    int groups = server().getData().items("groups").size();
    click(contacts, R.id.btn_select);
    assertEquals(groups, server().getData().items("groups").size());
    // started() drains the started-activity queue and returns null only if nothing was started.
    assertNull(started());
  }

  @Test
  public void searchFiltersFriendsAndGroupsAndOpensTheGroupChat() {
    Activity search = menu(loggedIn("zhangsan", "pass1234"), R.id.ll_search);
    assertTrue(search instanceof SearchFriendActivity);
    await(() -> texts(search).contains("福田服务群"));
    type(search.findViewById(R.id.et_search), "执照");
    // Settles so the filter has been applied to both lists before their texts are read.
    AppRun.settle();
    assertTrue(texts(search).toString(), texts(search).contains("执照交流群"));
    // The filter must remove both a group and a friend whose names lack the keyword.
    assertTrue(!texts(search).contains("福田服务群") && !texts(search).contains("李明"));
    tapRow(search.findViewById(R.id.rv_qun), "执照交流群");
    assertShows(next(), R.id.tv_bar_title, "执照交流群");
  }
}
