/*
 * Checks the Mine tab's list screens against the stub server. Each test builds the expected ids
 * from server collections with serverIds, or adds its own trust or order record first, and
 * compares them in order with the ids held by the screen's list adapter, read through listed or
 * MineRun.items. Because lists are compared as ordered lists, each screen must keep the server's
 * order. User id "1" is the one zhangsan logs in as throughout.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mall.taozhao.mine.activity.FocusActivity;
import com.mall.taozhao.mine.activity.LicenseManagerActivity;
import com.mall.taozhao.mine.activity.LicenseRecordActivity;
import com.mall.taozhao.mine.activity.MyLicenseActivity;
import com.mall.taozhao.mine.activity.MySellerActivity;
import com.mall.taozhao.mine.activity.MyTrustActivity;
import com.mall.taozhao.mine.activity.RecommendLicenseActivity;
import com.mall.taozhao.repos.bean.BaseLicense;
import com.mall.taozhao.repos.bean.OrderData;
import com.mall.taozhao.repos.bean.TrustData;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import stubserver.DbKt;

/** My licence and its recommendations, my posts and entrustments, licences viewed, favourites. */
public class MineListingsTest extends AppTestBase {

  private static List<String> listed(Activity activity, int list) {
    // Rows are cast to BaseLicense, and their ids become strings to compare with the server ids.
    return MineRun.items(activity, list).stream().map(o -> String.valueOf(((BaseLicense) o).getId())).collect(Collectors.toList());
  }

  /**
   * Keeps the records whose field values include the given value, such as licences whose "fans"
   * hold "1", and returns their ids.
   */
  private static List<String> serverIds(String collection, String field, String value) {
    return MineRun.ids(server().getData().items(collection).stream()
        .filter(o -> DbKt.strs(o, field).contains(value)).collect(Collectors.toList()));
  }

  @Test
  public void myLicenceShowsItsMarketChartAndMoreRecommendations() {
    login("zhangsan", "pass1234");
    MainActivity main = main();
    tab(main, 4);
    // The first child of a ViewPager2 is its inner RecyclerView, whose first row is the first
    // licence card.
    RecyclerView pages = (RecyclerView) ((ViewPager2) main.findViewById(R.id.vp_my_license)).getChildAt(0);
    pages.getChildAt(0).performClick();
    Activity license = AppRun.follow(main);
    assertTrue(license instanceof MyLicenseActivity);
    JsonObject mine = server().getData().find("licenses", license.getIntent().getStringExtra("BUNDLE_LICENSE_ID"), "id");
    assertEquals("1", DbKt.str(mine, "user_id"));
    assertEquals(DbKt.str(mine, "title"), text(license, R.id.tv_company_name));
    assertNotNull(((LineChart) license.findViewById(R.id.line_chart)).getData());

    click(license, R.id.tv_view_more);
    Activity more = AppRun.follow(license);
    assertTrue(more instanceof RecommendLicenseActivity);
    // Recommendations are expected to be the licences in the same district, minus the licence
    // itself.
    List<String> sameDistrict = serverIds("licenses", "district_id", DbKt.str(mine, "district_id"));
    sameDistrict.remove(DbKt.str(mine, "id"));
    assertEquals(sameDistrict, listed(more, R.id.rv_suggest));
  }

  @Test
  public void mySellerListsMyLicencesByStatus() {
    Activity seller = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_service_9);
    assertTrue(seller instanceof MySellerActivity);
    assertEquals(serverIds("licenses", "user_id", "1"), listed(seller, R.id.rv_seller));
    click(seller, R.id.tv_license_menu_2);
    // The second menu narrows the list to user 1's licences whose status is "published".
    List<String> published = MineRun.ids(server().getData().items("licenses").stream()
        .filter(o -> DbKt.str(o, "user_id").equals("1") && DbKt.str(o, "status").equals("published")).collect(Collectors.toList()));
    assertEquals(published, listed(seller, R.id.rv_seller));
  }

  @Test
  public void myEntrustmentIsListedAndUndone() {
    JsonObject trust = new JsonObject();
    trust.addProperty("user_id", 1);
    trust.addProperty("type", "1");
    trust.addProperty("budget", "3-5万");
    trust.addProperty("phone", "13800000001");
    trust.add("industry", new JsonArray());
    trust.getAsJsonArray("industry").add("131");
    // Adding the record gives it an id, which the later checks read back from the same object.
    server().getData().add("trusts", trust);
    Activity trusts = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_menu_2);
    assertTrue(trusts instanceof MyTrustActivity);
    List<?> shown = MineRun.items(trusts, R.id.rv_trust);
    assertEquals(serverIds("trusts", "user_id", "1").size(), shown.size());
    // The trust just added is listed first.
    assertEquals(trust.get("id").getAsInt(), ((TrustData) shown.get(0)).getId());
    // The industry id "131" is shown as 科技.
    assertTrue(texts(trusts).containsAll(Arrays.asList("3-5万", "科技")));

    RecyclerView list = trusts.findViewById(R.id.rv_trust);
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_undo).performClick();
    AppRun.settle();
    // Undoing the first row removes the record from the server and from the adapter.
    assertFalse(server().getData().items("trusts").contains(trust));
    assertFalse(MineRun.items(trusts, R.id.rv_trust).stream().anyMatch(o -> ((TrustData) o).getId() == trust.get("id").getAsInt()));
  }

  @Test
  public void myDealsListTheLicencesToViewAndTheBrowsingRecord() {
    JsonObject order = new JsonObject();
    order.addProperty("user_id", 1);
    order.addProperty("type", "1");
    // Status 2 puts the order among the licences still to view.
    order.addProperty("status", 2);
    order.addProperty("title", "待看照的公司");
    server().getData().add("orders", order);
    Activity deals = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_menu_1);
    assertTrue(deals instanceof LicenseManagerActivity);
    List<?> toView = MineRun.items(deals, R.id.rv_license);
    // Every row on this screen has status 2, and the order just added is among them.
    assertTrue(toView.stream().allMatch(o -> ((OrderData) o).getStatus() == 2));
    assertTrue(toView.stream().anyMatch(o -> ((OrderData) o).getId() == order.get("id").getAsInt()));

    Activity record = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_menu_4);
    assertTrue(record instanceof LicenseRecordActivity);
    // The browsing record lists the licences whose "viewers" include user 1.
    assertEquals(serverIds("licenses", "viewers", "1"), listed(record, R.id.rv_license));
  }

  @Test
  public void favouritesListWhatIFollowAndSwitchToPatents() {
    Activity licences = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_focus_1);
    assertTrue(licences instanceof FocusActivity);
    assertEquals(serverIds("licenses", "fans", "1"), listed(licences, R.id.rv_license));

    Activity rights = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_focus_2);
    List<String> trademarks = serverIds("trademarks", "fans", "1");
    assertEquals(trademarks, listed(rights, R.id.rv_license));
    assertTrue(texts(rights).contains(DbKt.str(server().getData().find("trademarks", trademarks.get(0), "id"), "title")));
    TabLayout tabs = rights.findViewById(R.id.tab);
    tabs.getTabAt(1).select();
    AppRun.settle();
    // Switching to the second tab lists the followed patents instead of the trademarks.
    assertEquals(serverIds("patents", "fans", "1"), listed(rights, R.id.rv_license));
  }
}
