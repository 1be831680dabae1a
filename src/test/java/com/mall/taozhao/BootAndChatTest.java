/*
 * Checks that the App Robolectric creates for a test has done its start-up work, and that
 * IMManager sends text messages and reports unread counts through EventBus. The first test reads
 * the database's static instance and ARouter's hasInit flag by reflection, and asks Koin for the
 * ReposApi binding. The second logs in and waits for the IM user id to be stored. It then sends to
 * a person and a group, reads each conversation's latest message back, and inserts an incoming
 * message.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mall.taozhao.event.UnReadCountChangeEvent;
import com.mall.taozhao.message.IMManager;
import com.mall.taozhao.repos.api.ReposApi;
import com.mall.taozhao.repos.api.ReposService;
import com.mall.taozhao.room.AppDatabase;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.message.TextMessage;
import java.lang.reflect.Field;
import kotlin.jvm.JvmClassMappingKt;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RuntimeEnvironment;

/** The boot with its start-up tasks, and IMManager's messages. */
public class BootAndChatTest extends AppTestBase {

  /** App, created by Robolectric for this test as in a new process, has run its start-up tasks. */
  @Test
  public void theAppBootsAndEveryStartupTaskHasRun() throws Exception {
    Field database = AppDatabase.class.getDeclaredField("instance");
    database.setAccessible(true);
    // Koin is asked by Kotlin class; the ReposApi binding is expected to be the ReposService
    // singleton itself.
    Object api = KoinContextHandler.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(ReposApi.class), null, null);
    assertSame(ReposService.INSTANCE, api);
    assertNotNull(database.get(null));
    assertTrue(EventBus.getDefault().isRegistered(IMManager.instance));
    Field arouter = ARouter.class.getDeclaredField("hasInit");
    arouter.setAccessible(true);
    assertTrue(arouter.getBoolean(null));
  }

  /**
   * Keeps the last unread count posted on EventBus; the field is volatile so that a value set by
   * the subscriber is seen by the test's polling loop.
   */
  public static class UnreadCount {
    volatile Integer count;

    @Subscribe
    public void on(UnReadCountChangeEvent event) {
      count = event.getCount();
    }
  }

  private static Conversation conversation(ConversationType type, String target) {
    // The callback fills a one-element array that is read straight after the call, so the test
    // expects onSuccess to have run by then; an error leaves null.
    Conversation[] found = new Conversation[1];
    RongIM.Companion.getInstance().getConversation(type, target, new RongIMClient.ResultCallback<Conversation>() {
      @Override public void onSuccess(Conversation conversation) { found[0] = conversation; }
      @Override public void onError(RongIMClient.ErrorCode errorCode) {}
    });
    return found[0];
  }

  @Test
  public void imManagerSendsToAPersonAndAGroupAndCountsAnIncomingMessage() {
    login("zhangsan", "pass1234");
    // The IM user id is stored after the login; waiting for zhangsan's id makes sure that setup is
    // done before messages are sent.
    assertTrue(AppRun.waitUntil(() -> prefs().getString("PRE_IM_USER_ID", "").equals("1"), 5000));
    // The nanoTime suffix makes the text unique, so the latest-message checks cannot match a
    // message left by an earlier run.
    String hello = "你好" + System.nanoTime();
    IMManager.instance.sendTextMessageToTargetUser(hello, 2, ConversationType.PRIVATE);
    IMManager.instance.sendTextMessageToTargetUser(hello, 1, ConversationType.GROUP);
    assertEquals(hello, ((TextMessage) conversation(ConversationType.PRIVATE, "2").getLatestMessage()).getContent());
    assertEquals(hello, ((TextMessage) conversation(ConversationType.GROUP, "1").getLatestMessage()).getContent());

    UnreadCount unread = new UnreadCount();
    EventBus.getDefault().register(unread);
    try {
      // The counter is registered before the insert and unregistered in finally, so a failure
      // leaves no extra subscriber on the process-wide EventBus.
      RongIM.Companion.getInstance().insertIncomingMessage(ConversationType.PRIVATE, "6", "6", new TextMessage("在吗？"));
      assertTrue(AppRun.waitUntil(() -> unread.count != null && unread.count > 0, 3000));
      assertTrue(conversation(ConversationType.PRIVATE, "6").getUnreadMessageCount() > 0);
    } finally {
      EventBus.getDefault().unregister(unread);
    }
  }
}
