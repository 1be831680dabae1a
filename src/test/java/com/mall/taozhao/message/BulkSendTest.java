/*
 * Tests the bulk-send assistant, which sends one text, picture, file or message to several picked
 * groups and friends. Each test logs in as the same user and reaches the assistant either through
 * the message tab's menu or by launching it with a shared file or a message to forward.
 * pickAndSend picks one group and one friend by their row text and taps the select button. In the
 * menu path that tap opens a dialog tagged ASSISTANT whose entries choose text or picture. Results
 * are read from the in-process IM's conversations, with the group under target id 1 and the friend
 * under target id 2.
 */
package com.mall.taozhao.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Bulk-send text or a picture to groups and friends; forward a message; share a file in. */
public class BulkSendTest extends ChatTestBase {

  /**
   * The cast is needed because choose and AppRun.dialog work on a FragmentActivity.
   */
  private static FragmentActivity bulk() {
    return (FragmentActivity) ContactsTest.menu(loggedIn("zhangsan", "pass1234"), R.id.ll_bulk_assistant);
  }

  /** Picks the group and the friend, then taps the send button. */
  private static void pickAndSend(Activity bulk) {
    // tapRow waits up to 5 s for a row showing the text and throws an AssertionError naming the
    // list's texts if none appears.
    tapRow(bulk.findViewById(R.id.rv_qun), "执照交流群");
    tapRow(bulk.findViewById(R.id.rv_single_user), "李明");
    click(bulk, R.id.btn_select);
  }

  private static void choose(FragmentActivity bulk, int kind) {
    // kind is the id of an entry inside the ASSISTANT dialog's view, such as tv_text or
    // tv_picture.
    AppRun.dialog(bulk, "ASSISTANT").getView().findViewById(kind).performClick();
    AppRun.settle();
  }

  private static MessageContent latest(ConversationType type, String id) {
    // conversation() returns null until the IM has the conversation, so this waits up to 3 s for
    // the send to create it.
    AppRun.waitUntil(() -> conversation(type, id) != null, 3000);
    return conversation(type, id).getLatestMessage();
  }

  @Test
  public void textGoesToEachPickedGroupAndFriend() {
    FragmentActivity bulk = bulk();
    assertShows(bulk, R.id.tv_bar_title, "选择您要群发的对象");
    pickAndSend(bulk);
    // One friend picked, so the summary reads "已选择1个好友".
    assertTrue(texts(bulk).toString(), texts(bulk).toString().contains("已选择1个好友"));
    choose(bulk, R.id.tv_text);
    View input = AppRun.dialog(bulk, "INPUT").getView();
    type(input.findViewById(R.id.et_input), "周末优惠");
    input.findViewById(R.id.tv_confirm).performClick();
    // Sending is asynchronous; the success toast, awaited up to 5 s, marks it done before the
    // conversations are read.
    AppRun.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
    assertEquals("周末优惠", latestText(ConversationType.GROUP, "1"));
    assertEquals("周末优惠", latestText(ConversationType.PRIVATE, "2"));
  }

  @Test
  public void emptyTextIsNotSent() {
    FragmentActivity bulk = bulk();
    pickAndSend(bulk);
    choose(bulk, R.id.tv_text);
    AppRun.dialog(bulk, "INPUT").getView().findViewById(R.id.tv_confirm).performClick();
    assertEquals("请输入要发送的文本", ShadowToast.getTextOfLatestToast());
    // A null conversation shows that nothing at all went to the friend.
    assertEquals(null, conversation(ConversationType.PRIVATE, "2"));
  }

  @Test
  public void nothingPickedAsksForRecipients() {
    FragmentActivity bulk = bulk();
    click(bulk, R.id.btn_select);
    assertEquals("请选择要发送的人或者群", ShadowToast.getTextOfLatestToast());
    // A null ASSISTANT dialog shows that without recipients the assistant never reaches the choice
    // of content.
    assertEquals(null, AppRun.dialog(bulk, "ASSISTANT"));
  }

  @Test
  public void pictureFromTheGalleryGoesToThePicked() throws Exception {
    File picture = File.createTempFile("shop", ".png");
    // The picture's path is passed through the imagepicker.paths system property while the picture
    // entry is chosen. Clearing it afterwards keeps this JVM-wide value from reaching later tests.
    System.setProperty("imagepicker.paths", picture.getPath());
    FragmentActivity bulk = bulk();
    pickAndSend(bulk);
    choose(bulk, R.id.tv_picture);
    System.clearProperty("imagepicker.paths");
    MessageContent sent = latest(ConversationType.PRIVATE, "2");
    // The friend's latest message must be an image pointing at the same file.
    assertEquals(Uri.fromFile(picture), ((ImageMessage) sent).getLocalUri());
    assertTrue(latest(ConversationType.GROUP, "1") instanceof ImageMessage);
  }

  @Test
  public void fileSharedInFromAnotherAppIsForwarded() throws Exception {
    loggedIn("zhangsan", "pass1234");
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.pdf");
    // The content bytes are irrelevant; the file only has to exist so the shared stream can be
    // read.
    Files.write(file.toPath(), new byte[] {1, 2, 3});
    // An ACTION_SEND of a PDF stream limited by setPackage to this app's own package, so the app's
    // share target receives it and shows the forward title.
    Activity bulk = AppRun.launch(new Intent(Intent.ACTION_SEND).setType("application/pdf")
        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    assertShows(bulk, R.id.tv_bar_title, "选择您要转发的对象");
    pickAndSend(bulk);
    // The forwarded file message keeps the shared file's name.
    assertEquals("contract.pdf", ((FileMessage) latest(ConversationType.PRIVATE, "2")).getName());
  }

  @Test
  public void messageIsForwarded() {
    loggedIn("zhangsan", "pass1234");
    // A private text from target 5, handed to the assistant as the BUNDLE_MESSAGE extra to be
    // forwarded.
    Message message = Message.Companion.obtain("5", ConversationType.PRIVATE, new TextMessage("合同已发"));
    Activity bulk = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(),
        com.mall.taozhao.message.activity.BulkAssistantActivity.class).putExtra("BUNDLE_MESSAGE", message));
    assertShows(bulk, R.id.tv_bar_title, "选择您要转发的对象");
    pickAndSend(bulk);
    // Waits for the friend's copy, then expects the group's copy to be there already.
    AppRun.waitUntil(() -> "合同已发".equals(latestText(ConversationType.PRIVATE, "2")), 3000);
    assertEquals("合同已发", latestText(ConversationType.GROUP, "1"));
  }
}
