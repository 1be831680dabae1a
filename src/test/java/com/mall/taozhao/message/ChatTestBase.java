package com.mall.taozhao.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.AppTestBase;
import com.mall.taozhao.MainActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the chat tests: a logged-in main screen, the screens the app starts, list rows and popups. */
public abstract class ChatTestBase extends AppTestBase {

  /** The in-process IM outlives the App of a test as a process would not: each test starts with it logged out. */
  @Before
  public void freshIm() {
    RongIM.Companion.getInstance().logout();
  }

  /** MainActivity after logging in through the app's login screen (the IM connects, the Mine tab loads the user). */
  protected static MainActivity loggedIn(String user, String password) {
    MainActivity main = main();
    login(user, password);
    AppRun.waitUntil(() -> !prefs().getString("PRE_USER_ID", "").isEmpty(), 5000);
    return main;
  }

  /** The message tab of the main screen, shown. */
  protected static View messageTab(MainActivity main) {
    tab(main, 2);
    return find(main.getSupportFragmentManager(), MessageMainFragment.class).getView();
  }

  private static Fragment find(FragmentManager manager, Class<?> type) {
    for (Fragment fragment : manager.getFragments()) {
      if (type.isInstance(fragment)) return fragment;
      Fragment inner = find(fragment.getChildFragmentManager(), type);
      if (inner != null) return inner;
    }
    return null;
  }

  /** The intent of the activity the app started last (from any screen), or null. */
  protected static Intent started() {
    Intent last = null;
    for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = next;
    return last;
  }

  /** Launches the activity the app started last and settles. */
  protected static Activity next() {
    AppRun.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
    Intent intent = started();
    return intent == null ? null : AppRun.launch(intent);
  }

  /** Taps the row at the position of a recycler list. */
  protected static void tapRow(RecyclerView list, int position) {
    list.measure(0, 0);
    list.layout(0, 0, 1080, 10000);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    AppRun.settle();
  }

  /** Taps the row of a recycler list that shows the text, once the list shows it. */
  protected static void tapRow(RecyclerView list, String text) {
    View[] row = new View[1];
    AppRun.waitUntil(() -> (row[0] = rowOf(list, text)) != null, 5000);
    if (row[0] == null) throw new AssertionError("no row " + text + " in " + AppRun.texts(list));
    row[0].performClick();
    AppRun.settle();
  }

  private static View rowOf(RecyclerView list, String text) {
    list.measure(0, 0);
    list.layout(0, 0, 1080, 10000);
    for (int i = 0; i < list.getChildCount(); i++) {
      if (AppRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
    }
    return null;
  }

  /** Waits (up to 5 s) until the condition holds, as a user waits for the server. */
  protected static void await(java.util.function.BooleanSupplier condition) {
    AppRun.waitUntil(condition, 5000);
  }

  /** Asserts that a view of the screen shows the text (waiting up to 5 s for the server). */
  protected static void assertShows(Activity activity, int id, String expected) {
    AppRun.waitUntil(() -> expected.equals(text(activity, id)), 5000);
    org.junit.Assert.assertEquals(expected, text(activity, id));
  }

  /** The list view of a screen (the kit's conversation and message lists). */
  protected static ListView list(View root) {
    if (root instanceof ListView) return (ListView) root;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        ListView found = list(((ViewGroup) root).getChildAt(i));
        if (found != null && found.getVisibility() == View.VISIBLE) return found;
      }
    }
    return null;
  }

  /** The position of the row of a list view whose text holds the given text, once it is there. */
  protected static int row(ListView list, String text) {
    int[] found = {-1};
    AppRun.waitUntil(() -> {
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
        if (AppRun.texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) return (found[0] = i) >= 0;
      }
      return false;
    }, 5000);
    if (found[0] < 0) throw new AssertionError("no row " + text);
    return found[0];
  }

  /** Taps the row of the list view and settles. */
  protected static void tap(ListView list, String text) {
    int position = row(list, text);
    list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    AppRun.settle();
  }

  /** Opens the conversation listed on the message tab under the title. */
  protected static Activity chatFromTab(MainActivity main, String title) {
    tap(list(messageTab(main)), title);
    return next();
  }

  /** Clicks the shown view whose text is the given one and settles. */
  protected static void clickText(View root, String text) {
    View found = withText(root, text);
    if (found == null) throw new AssertionError("no " + text + " in " + AppRun.texts(root));
    found.performClick();
    AppRun.settle();
  }

  private static View withText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = withText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** A message from another user arriving in a conversation. */
  protected static void incoming(ConversationType type, String targetId, MessageContent content) {
    RongIM.Companion.getInstance().insertIncomingMessage(type, targetId, targetId, content);
    AppRun.settle();
  }

  /** The IM's conversation, null if there is none. */
  protected static Conversation conversation(ConversationType type, String targetId) {
    Conversation[] found = new Conversation[1];
    RongIM.Companion.getInstance().getConversation(type, targetId, new RongIMClient.ResultCallback<Conversation>() {
      @Override public void onSuccess(Conversation conversation) { found[0] = conversation; }
      @Override public void onError(RongIMClient.ErrorCode errorCode) {}
    });
    return found[0];
  }

  /** The latest message's text in a conversation, "" if none. */
  protected static String latestText(ConversationType type, String targetId) {
    Conversation conversation = conversation(type, targetId);
    return conversation != null && conversation.getLatestMessage() instanceof TextMessage
        ? ((TextMessage) conversation.getLatestMessage()).getContent() : "";
  }

  /** Clicks a view of the dialog shown last (popups, dialogs) and settles. */
  protected static void clickInDialog(int id) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(id).performClick();
    AppRun.settle();
  }

  protected static View dialogView() {
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }
}
