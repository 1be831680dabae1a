/*
 * Tests the conversation screens, opened from the message tab or by launching the IM kit's
 * conversation URI directly, built from APP plus a type and query. Each test first logs in, then
 * seeds messages with incoming(), which inserts them into the in-process IM as if sent by the
 * target. Outcomes are checked through the intents a tap starts, through texts the screens show,
 * or through the IM's conversation state. The request test logs in with a second account, and
 * several tests wait for server-loaded text through assertShows or await. The location test hands
 * the map's result back to the chat by hand, since nothing else delivers it here.
 */
package com.mall.taozhao.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import com.mall.taozhao.AppRun;
import com.mall.taozhao.MainActivity;
import com.mall.taozhao.R;
import com.mall.taozhao.ProductDetailsActivity;
import com.mall.taozhao.home.activity.RichTextActivity;
import com.mall.taozhao.message.activity.ConversationListActivity;
import com.mall.taozhao.message.activity.GroupSettingActivity;
import com.mall.taozhao.message.activity.LocationActivity;
import com.mall.taozhao.message.activity.PushFindLicenseActivity;
import com.mall.taozhao.push.PushMessage2;
import io.rong.imkit.plugin.location.AMapLocationActivity;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The conversation, voice translation, content from chat messages, the buyer's request, private chat settings, sharing a location. */
public class ConversationTest extends ChatTestBase {

  /**
   * Tests append a conversation type path segment and a query with targetId, optionally title.
   */
  private static final String APP = "rong://com.mall.taozhao/conversation/";

  /**
   * started() drains the queue and returns only the last intent, or null if the click started
   * nothing.
   */
  private static Intent startedAfter(Activity activity, int id) {
    click(activity, id);
    return started();
  }

  @Test
  public void privateChatSendsTextAndCallsTheServiceNumberOrByVoice() {
    MainActivity main = loggedIn("zhangsan", "pass1234");
    // Seeding a message from target 6 makes the private conversation appear on the message tab
    // under the sender's name.
    incoming(ConversationType.PRIVATE, "6", new TextMessage("商标还在"));
    Activity chat = chatFromTab(main, "孙丽");
    assertShows(chat, R.id.tv_bar_title, "孙丽");
    View input = chat.findViewById(R.id.rc_extension);
    type(input, "在的");
    clickText(input, "发送");
    // The sent text appears in the message list with the sender's name as prefix.
    assertTrue(texts(chat).toString(), texts(chat).contains("张三: 在的"));
    // Waits until the service number PRE_KEFU_MOBILE is stored before tapping tv_link, which is
    // then expected to dial it.
    await(() -> !prefs().getString("PRE_KEFU_MOBILE", "").isEmpty());
    assertEquals("tel:400-800-1234", startedAfter(chat, R.id.tv_link).getData().toString());
    Intent call = startedAfter(chat, R.id.tv_voice_calls);
    // The voice call uses the IM's single audio VoIP action, addressed by the conversation's
    // target id.
    assertEquals("io.rong.intent.action.voip.SINGLEAUDIO", call.getAction());
    assertEquals("6", call.getStringExtra("targetId"));
  }

  @Test
  public void chatOpenedWithoutTitleTakesTheGroupsFromTheServer() {
    loggedIn("zhangsan", "pass1234");
    // The URI has no title, so the bar title shown must be the group name loaded from the server.
    Activity chat = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(APP + "group?targetId=1")));
    assertShows(chat, R.id.tv_bar_title, "执照交流群");
    Intent settings = startedAfter(chat, R.id.iv_group);
    assertEquals(GroupSettingActivity.class.getName(), settings.getComponent().getClassName());
    // The settings intent marks the logged-in user as manager of group 1.
    assertTrue(settings.getBooleanExtra("BUNDLE_IS_GROUP_MANAGER", false));
  }

  @Test
  public void systemNoticesGatherIntoTheirOwnListAndHideTheInput() {
    MainActivity main = loggedIn("zhangsan", "pass1234");
    incoming(ConversationType.SYSTEM, "10000", new TextMessage("订单已发货"));
    // System conversations are listed under "system" on the tab and open a conversation list, not
    // a chat.
    Activity notices = chatFromTab(main, "system");
    assertTrue(notices instanceof ConversationListActivity);
    assertShows(notices, R.id.tv_bar_title, "系统消息");
    tap(list(notices.getWindow().getDecorView()), "订单已发货");
    Activity chat = next();
    // A system chat hides the input extension, so it cannot be answered.
    assertEquals(View.GONE, chat.findViewById(R.id.rc_extension).getVisibility());
  }

  @Test
  public void voiceMessageIsTranslatedOnLongPress() throws Exception {
    loggedIn("zhangsan", "pass1234");
    File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice_demo.amr");
    // A small file so the voice message's uri points to something that exists.
    Files.write(voice.toPath(), "#!AMR".getBytes());
    incoming(ConversationType.PRIVATE, "6", new VoiceMessage(Uri.fromFile(voice), 3));
    Activity chat = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(APP + "private?targetId=6&title=孙丽")));
    ListView messages = list(chat.findViewById(R.id.container));
    int voiceRow = row(messages, "[语音]");
    // The long-press listener is called directly with the row view the adapter builds at that
    // position, then the first entry of the popup it opens is chosen.
    messages.getOnItemLongClickListener().onItemLongClick(messages, messages.getAdapter().getView(voiceRow, null, messages), voiceRow, 0);
    ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
    // The translation shows in the latest dialog and comes back asynchronously, so it is awaited
    // up to 5 s.
    AppRun.waitUntil(() -> AppRun.texts(dialogView()).contains("请问这个执照还能过户吗"), 5000);
    assertTrue(AppRun.texts(dialogView()).toString(), AppRun.texts(dialogView()).contains("请问这个执照还能过户吗"));
  }

  @Test
  public void chatMessagesOpenTheirContent() {
    loggedIn("zhangsan", "pass1234");
    // Three message kinds are seeded into one system conversation so a single list serves all
    // three taps below.
    incoming(ConversationType.SYSTEM, "10000", new PushMessage2("新文章上线", "解读新规", "", "1", "11", "1", ""));
    incoming(ConversationType.SYSTEM, "10000", new LocationMessage(22.54, 114.05, "福田服务中心", null));
    incoming(ConversationType.SYSTEM, "10000", new RichContentMessage("商品咨询", "编号 1", "", "goods/id=1/type=1"));
    Activity chat = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(APP + "system?targetId=10000&title=通知")));
    ListView messages = list(chat.findViewById(R.id.container));
    tap(messages, "新文章上线");
    // started() only reads the article intent without launching it, so the same message list stays
    // usable for the next taps.
    Intent article = started();
    assertEquals(RichTextActivity.class.getName(), article.getComponent().getClassName());
    assertEquals("1", article.getStringExtra("BUNDLE_ARTICLE"));
    tap(messages, "福田服务中心");
    Activity place = next();
    assertTrue(place instanceof LocationActivity);
    clickText(place.getWindow().getDecorView(), "导航");
    // Navigating without the map app installed ends in a toast instead of an activity.
    assertEquals("请安装高德地图", ShadowToast.getTextOfLatestToast());
    tap(messages, "商品咨询");
    Intent product = started();
    assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
    assertEquals("TYPE_LICENSE", product.getStringExtra("BUNDLE_TYPE"));
  }

  @Test
  public void buyersRequestOpensWithChatAndCall() {
    // Logs in as a broker, the account this request message is shown to.
    loggedIn("limingbroker", "broker123");
    incoming(ConversationType.SYSTEM, "10000", new PushMessage2("钱多多发布了求购信息", "null", "", "2", "18", "2", ""));
    Activity chat = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(APP + "system?targetId=10000&title=通知")));
    assertShows(chat, R.id.tv_detail, "联系客户");
    tap(list(chat.findViewById(R.id.container)), "钱多多发布了求购信息");
    Activity request = next();
    assertTrue(request instanceof PushFindLicenseActivity);
    assertShows(request, R.id.tv_user_name, "钱多多");
    assertShows(request, R.id.tv_price, "10万以上");
    assertEquals("tel:13800000005", startedAfter(request, R.id.rl_phone).getData().toString());
    // The chat intent started by rl_message is launched to check that it addresses the requester,
    // target id 5.
    Activity talk = AppRun.launch(startedAfter(request, R.id.rl_message));
    assertShows(talk, R.id.tv_bar_title, "钱多多");
    assertEquals("5", Uri.parse(talk.getIntent().getDataString()).getQueryParameter("targetId"));
  }

  @Test
  public void privateChatSettingsPinMuteAndClear() {
    loggedIn("zhangsan", "pass1234");
    incoming(ConversationType.PRIVATE, "6", new TextMessage("商标还在"));
    Activity chat = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(APP + "private?targetId=6&title=孙丽")));
    click(chat, R.id.iv_group);
    Activity settings = next();
    // Each click toggles a switch; the IM conversation is then expected to be pinned and set to do
    // not disturb.
    click(settings, R.id.sw_conversation_top);
    click(settings, R.id.sw_conversation_notify);
    assertTrue(conversation(ConversationType.PRIVATE, "6").isTop());
    assertEquals(ConversationNotificationStatus.DO_NOT_DISTURB, conversation(ConversationType.PRIVATE, "6").getNotificationStatus());
    click(settings, R.id.rl_clean);
    clickText(dialogView(), "确定");
    assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    // Clearing keeps the conversation but removes its latest message, so it reads back as null.
    assertEquals(null, conversation(ConversationType.PRIVATE, "6").getLatestMessage());
  }

  @Test
  public void locationPluginSendsTheDevicesPlace() {
    loggedIn("zhangsan", "pass1234");
    // The granted permissions and the simulated fix let the location plugin find the device's
    // place.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.ACCESS_NETWORK_STATE");
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(22.543);
    here.setLongitude(114.058);
    shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location")).simulateLocation(here);
    Activity chat = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(APP + "private?targetId=6&title=孙丽")));
    clickText(chat.findViewById(R.id.rc_extension), "位置");
    ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
    AppRun.settle();
    // Peeked before next(), which drains the queue, so the request is still at hand for delivering
    // the result below.
    Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivityForResult().intent;
    Activity map = next();
    assertTrue(map instanceof AMapLocationActivity);
    clickText(map.getWindow().getDecorView(), "发送");
    // Results are not passed between activities here, so the map's result code and intent are
    // handed to the chat as if the map had returned.
    shadowOf(chat).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    AppRun.settle();
    LocationMessage sent = (LocationMessage) conversation(ConversationType.PRIVATE, "6").getLatestMessage();
    // Compared within 0.001 of the simulated latitude.
    assertEquals(22.543, sent.getLat(), 0.001);
  }
}
