/*
 * Drives the listing screens and their filter bars through ListingScreens, which opens each
 * started activity while the server holds its answers until the first frame. Each test opens a
 * list from the home menu or a route, applies an area, price, tag, industry or search filter, and
 * compares the rows shown before and after. Tests that change seed data restore it in finally, so
 * later tests see the original records.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.mall.taozhao.ListingScreens.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.mall.taozhao.permit.PermitFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The listing screens with their filter bars, the turnover board, the permit list. */
public class ListingsTest extends AppTestBase {

  @Test
  public void licencesFilterByArea() {
    MainActivity main = main();
    click(main, R.id.iv_menu_license);
    Activity list = follow(main);
    List<String> all = texts(list);
    assertTrue(all.toString(), all.contains("成立时间：2013-03-15"));
    click(list, R.id.ll_menu_1);
    // Picking 南山区 in the area popup keeps the 2013 licence and drops the 2012 one.
    tap(popup(), "南山区");
    List<String> shown = texts(list);
    assertTrue(shown.toString(), shown.contains("成立时间：2013-03-15"));
    assertFalse(shown.toString(), shown.contains("成立时间：2012-03-15"));
  }

  @Test
  public void trademarksThenPatentsUnderAPrice() {
    MainActivity main = main();
    click(main, R.id.iv_menu_transfer);
    Activity list = follow(main);
    assertTrue(texts(list).toString(), texts(list).contains("乐享家"));
    ((TabLayout) list.findViewById(R.id.tab)).getTabAt(1).select();
    // Settling loads the patent tab's list before it is read.
    AppRun.settle();
    assertTrue(texts(list).toString(), texts(list).contains("新型药物缓释胶囊"));
    click(list, R.id.ll_menu_2);
    // The price range is picked and then applied with 确定; the popup stays open between the two
    // taps.
    tap(popup(), "5万以下");
    tap(popup(), "确定");
    List<String> shown = texts(list);
    assertTrue(shown.toString(), shown.contains("便携式折叠支架"));
    assertFalse(shown.toString(), shown.contains("新型药物缓释胶囊"));
  }

  @Test
  public void leaseTagPicksItsAddresses() {
    MainActivity main = main();
    click(main, R.id.iv_menu_address);
    Activity list = follow(main);
    assertTrue(texts(list).toString(), texts(list).contains("罗湖商铺"));
    tap(list.getWindow().getDecorView(), "可注册");
    List<String> shown = texts(list);
    assertTrue(shown.toString(), shown.contains("南山科技园孵化器工位"));
    assertFalse(shown.toString(), shown.contains("罗湖商铺"));
  }

  /** A shortcut whose name no lease tag has selects no tag, and the list stays as it is. */
  @Test
  public void aLeaseShortcutWithoutItsTagKeepsTheList() {
    // Category 83 is renamed to a name that no lease tag carries, and finally restores its name
    // 拎包入住.
    JsonObject shortcut = server().getData().find("categories", "83", "id");
    shortcut.addProperty("name", "特价房源");
    try {
      MainActivity main = main();
      click(main, R.id.iv_menu_address);
      Activity list = follow(main);
      tap(list.getWindow().getDecorView(), "特价房源");
      assertTrue(texts(list).toString(), texts(list).containsAll(List.of("罗湖商铺", "南山科技园孵化器工位")));
    } finally {
      shortcut.addProperty("name", "拎包入住");
    }
  }

  /** After a second page, a search shows the first page of its results. */
  @Test
  public void aSearchAfterLoadingMoreStartsAtTheFirstPage() {
    List<JsonObject> added = new ArrayList<>();
    for (int i = 1; i <= 11; i++) {
      // Each copy of the first lease loses its id so that add gives it a new one. Eleven copies
      // push the list past one page.
      JsonObject lease = server().getData().items("leases").get(0).deepCopy();
      lease.remove("id");
      lease.addProperty("title", "共享办公位" + i);
      added.add(server().getData().add("leases", lease));
    }
    try {
      MainActivity main = main();
      click(main, R.id.iv_menu_address);
      Activity screen = follow(main);
      RecyclerView list = screen.findViewById(R.id.rv_license);
      BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
      // Clicking the view at the last adapter position loads the next page, as the size check of
      // more than 10 confirms.
      list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
      AppRun.settle();
      assertTrue(adapter.getData().size() > 10);
      // A search after paging must start again from page one and show 罗湖商铺.
      ToolSteps.search(screen.findViewById(R.id.et_search), "罗湖");
      assertTrue(texts(screen).toString(), texts(screen).contains("罗湖商铺"));
    } finally {
      added.forEach(a -> server().getData().remove("leases", a));
    }
  }

  @Test
  public void dealScreenFiltersLeasesByArea() {
    main();
    // Search type "4" opens the deal screen on leases.
    Activity deal = route(ARouter.getInstance().build("/license/dealActivity").withString("BUNDLE_SEARCH_TYPE", "4"));
    assertTrue(texts(deal).toString(), texts(deal).contains("福田CBD写字楼"));
    click(deal, R.id.ll_menu_1);
    tap(popup(), "南山区");
    List<String> shown = texts(deal);
    assertTrue(shown.toString(), shown.contains("南山科技园孵化器工位"));
    assertFalse(shown.toString(), shown.contains("福田CBD写字楼"));
  }

  @Test
  public void turnoverBoardFromTheFullMenu() {
    MainActivity main = main();
    click(main, R.id.iv_nav_5);
    Activity more = follow(main);
    tap(more.getWindow().getDecorView(), "成交公示");
    Activity board = follow(more);
    assertTrue(texts(board).toString(), texts(board).contains("深圳某科技有限公司"));
    // The second menu switches the board from company deals to trademark deals.
    click(board, R.id.tv_license_menu_2);
    assertTrue(texts(board).toString(), texts(board).contains("第35类商标 乐购"));
    assertFalse(texts(board).toString(), texts(board).contains("深圳某科技有限公司"));
  }

  @Test
  public void permitListFiltersByIndustry() {
    MainActivity main = main();
    // The server is held while the fragment is added and the main looper idles, so the first frame
    // is drawn before data arrives. It is then released and settled.
    server().setHeld(true);
    main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PermitFragment.Companion.newInstance()).commitNow();
    shadowOf(Looper.getMainLooper()).idle();
    server().setHeld(false);
    AppRun.settle();
    // The root view lets the text search cover the whole window the fragment sits in.
    View permit = main.findViewById(R.id.rv_license).getRootView();
    assertTrue(AppRun.texts(permit).toString(), AppRun.texts(permit).contains("深圳鹏城贸易有限公司"));
    click(main, R.id.ll_menu_3);
    tap(popup(), "餐饮");
    tap(popup(), "确定");
    List<String> shown = AppRun.texts(permit);
    assertTrue(shown.toString(), shown.contains("深圳南山味道餐饮有限公司"));
    assertFalse(shown.toString(), shown.contains("深圳鹏城贸易有限公司"));
  }
}
