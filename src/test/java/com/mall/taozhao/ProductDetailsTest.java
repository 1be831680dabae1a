/*
 * Drives the listing details screen the way a user reaches it, and checks both the views and the
 * records in the test server's data. firstOf opens the list behind a home menu slot and taps its
 * first row. Each test then acts on the details activity it returns. item reads a server record so
 * a test can compare a value before and after a tap. Whether a user is logged in decides whether a
 * tap reaches the server or starts the login screen.
 */
package com.mall.taozhao;

import static com.mall.taozhao.ListingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mall.taozhao.mine.activity.LoginForPasswordActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import stubserver.DbKt;

/** A listing's details with collect, question, push to brokers, virtual phone, chat, distance, share. */
public class ProductDetailsTest extends AppTestBase {

  /** The details of the first row of the list behind a home menu slot. */
  static Activity firstOf(int slot) {
    MainActivity main = main();
    click(main, slot);
    // follow launches the activity that main started. On that list, row 0 must be bound, because
    // findViewHolderForAdapterPosition returns null otherwise and the next line would then throw
    // rather than fail an assertion.
    Activity list = follow(main);
    ((RecyclerView) list.findViewById(R.id.rv_license)).findViewHolderForAdapterPosition(0).itemView.performClick();
    return follow(list);
  }

  /**
   * Finds a record in the named collection by matching its "id" field.
   */
  static JsonObject item(String collection, String id) {
    return server().getData().find(collection, id, "id");
  }

  /** Taps a view of the broker row at the position. */
  static void brokerRow(Activity details, int position, int id) {
    RecyclerView brokers = details.findViewById(R.id.rv_broker);
    // The row at the given position must be bound in the broker list. settle lets the click's work
    // finish before the test reads started intents or server data.
    brokers.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    AppRun.settle();
  }

  @Test
  public void collectALicenceThenTakeItBack() {
    login("zhangsan", "pass1234");
    Activity details = firstOf(R.id.iv_menu_license);
    assertTrue(texts(details).toString(), texts(details).contains("91440300MA5F000001"));
    // Reads whether user "1" is among the licence's "fans" before the tap, so the test holds
    // whichever way the seed starts: the first tap must flip the membership and the second must
    // restore it.
    boolean collected = DbKt.strs(item("licenses", "1"), "fans").contains("1");
    click(details, R.id.iv_collection);
    assertEquals(!collected, DbKt.strs(item("licenses", "1"), "fans").contains("1"));
    // The condition is never true, so waitUntil always runs its full 700 ms before the second tap.
    AppRun.waitUntil(() -> false, 700);
    click(details, R.id.iv_collection);
    assertEquals(collected, DbKt.strs(item("licenses", "1"), "fans").contains("1"));
  }

  @Test
  public void askTheBrokersThenPushTheListingToThem() {
    login("zhangsan", "pass1234");
    Activity details = firstOf(R.id.iv_menu_license);
    // The count is taken first so the new question is proved by the size growing by one. Index 0
    // is then read as the question just added.
    int questions = server().getData().items("questions").size();
    click(details, R.id.tv_confirm);
    JsonObject asked = server().getData().items("questions").get(0);
    assertEquals(questions + 1, server().getData().items("questions").size());
    assertEquals("公司问题-1-1", DbKt.str(asked, "tags"));
    // The confirm tap must also show a dialog tagged "NEW_COMER" in the details activity's
    // fragment manager.
    assertNotNull(AppRun.dialog((FragmentActivity) details, "NEW_COMER"));
    click(details, R.id.et_transaction);
    List<String> told = new ArrayList<>();
    // Only the first three chat messages are searched for the company name. The ids "2" and "6"
    // must both be among their recipients, and other recipients are allowed.
    for (JsonObject m : server().getData().items("chat_messages").subList(0, 3)) {
      if (DbKt.str(m, "content").contains("深圳前海星河科技有限公司")) told.add(DbKt.str(m, "to_uid"));
    }
    assertTrue(told.toString(), told.containsAll(Arrays.asList("2", "6")));
  }

  @Test
  public void callABrokerByAVirtualNumberAndChat() {
    login("zhangsan", "pass1234");
    Activity details = firstOf(R.id.iv_menu_license);
    brokerRow(details, 0, R.id.iv_broker_phone);
    // getNextStartedActivity removes the intent it returns, so the chat tap below yields its own
    // intent and not the call again.
    Intent call = shadowOf(details).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    // Only the tel: prefix and the first digits of the number are checked, not the whole number.
    assertTrue(call.getData().toString(), call.getData().toString().startsWith("tel:170"));
    brokerRow(details, 0, R.id.iv_broker_message);
    Intent chat = shadowOf(details).getNextStartedActivity();
    assertEquals("2", chat.getData().getQueryParameter("targetId"));
  }

  @Test
  public void leaseShowsItsDistanceAndSharesItsLink() {
    login("zhangsan", "pass1234");
    Activity details = firstOf(R.id.iv_menu_address);
    assertEquals("0.4km", text(details, R.id.tv_distance));
    click(details, R.id.iv_share_lease);
    // The share sheet is read from the window of the latest dialog shown.
    List<String> sheet = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    assertTrue(sheet.toString(), sheet.contains("分享到") && sheet.contains("复制链接"));
  }

  @Test
  public void aLeaseWithoutAUseShowsItsDetails() {
    // Empties the lease's "uses" in the server record and puts the original array back in finally.
    // Later tests therefore see the seed unchanged even when an assertion fails.
    JsonObject lease = item("leases", "3");
    JsonArray uses = lease.remove("uses").getAsJsonArray();
    lease.add("uses", new JsonArray());
    try {
      MainActivity main = main();
      // Opens the details directly through the app's launcher with the id and type, not by tapping
      // a list row.
      com.mall.taozhao.utils.ActivityUtils.Companion.startProductActivity(main, "3", "TYPE_LEASE");
      Activity details = follow(main);
      // With no uses, the first lease field must be empty while the area still shows.
      assertEquals("", text(details, R.id.tv_lease_1));
      assertEquals("深圳市罗湖区", text(details, R.id.tv_lease_2));
    } finally {
      lease.add("uses", uses);
    }
  }

  @Test
  public void trademarkShowsItsClasses() {
    // Runs logged out, because viewing trademark details does not need a login.
    Activity details = firstOf(R.id.iv_menu_transfer);
    assertEquals("35", text(details, R.id.tv_trademark_3));
  }

  @Test
  public void patentShowsItsTypeIndustryAndStatusByName() {
    MainActivity main = main();
    com.mall.taozhao.utils.ActivityUtils.Companion.startProductActivity(main, "2", "TYPE_PATENT");
    Activity details = follow(main);
    assertEquals(Arrays.asList("实用新型", "机械制造", "已授权"),
        Arrays.asList(text(details, R.id.tv_patent_2), text(details, R.id.tv_patent_3), text(details, R.id.tv_patent_4)));
  }

  @Test
  public void collectingLoggedOutAsksForALogin() {
    // No login happens first, so the collection tap must start the login screen instead of
    // changing "fans".
    Activity details = firstOf(R.id.iv_menu_license);
    click(details, R.id.iv_collection);
    assertEquals(LoginForPasswordActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
  }
}
