/*
 * Tests of the group-buy flow. detail() opens the group-buy list the way the menu's tag does and
 * taps 公司注册 to reach that service's detail. From there the tests read prices, comment tabs and the
 * open groups. They also pick a store, a broker and a company, then place an order. The order and
 * the group it opened are then looked up on the server.
 */
package com.mall.taozhao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.google.gson.JsonObject;
import com.mall.taozhao.MainActivity;
import com.mall.taozhao.R;
import com.mall.taozhao.mine.activity.LoginForPasswordActivity;
import com.mall.taozhao.utils.ActivityUtils;
import org.junit.Test;
import stubserver.DbKt;

/** Group buys, their open groups and comments, opening a group at a store. */
public class GroupBuyTest extends ShopRun {

  /** The group-buy list, as the menu's group-buy tag opens it, and the detail of its first service. */
  private static Activity detail(MainActivity main) {
    // Starts the list through ActivityUtils, the same call the menu's group-buy tag makes.
    ActivityUtils.Companion.startGroupBuyActivity(main);
    Activity list = next(main);
    // The list shows its three category labels before the service is tapped.
    assertTrue(texts(list).toString(), texts(list).containsAll(java.util.Arrays.asList("工商注册", "财税代理", "知识产权")));
    tap(list, "公司注册");
    return next(list);
  }

  @Test
  public void aGroupBuyShowsItsPricesOpenGroupsAndComments() {
    login("zhangsan", "pass1234");
    Activity detail = detail(main());
    assertEquals("公司注册", text(detail, R.id.tv_service_name));
    // The detail screen shows the group price and the single price as whole numbers.
    assertEquals("799", text(detail, R.id.tv_group_price));
    assertEquals("999", text(detail, R.id.tv_single_price));
    click(detail, R.id.tv_all_comment);
    Activity comments = next(detail);
    assertTrue(texts(comments).toString(), texts(comments).contains("三天就拿到执照，很满意。"));
    tap(comments, "晒图");
    // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so "f1" is
    // the 晒图 page opened by the tap.
    java.util.List<String> withPictures = com.mall.taozhao.AppRun.texts(
        ((androidx.fragment.app.FragmentActivity) comments).getSupportFragmentManager().findFragmentByTag("f1").requireView());
    // The picture tab keeps the comment with pictures and drops 流程透明。
    assertTrue(withPictures.toString(), withPictures.contains("三天就拿到执照，很满意。") && !withPictures.contains("流程透明。"));
    click(detail, R.id.tv_view_all);
    Activity open = next(detail);
    assertEquals("正在开团", text(open, R.id.tv_bar_title));
    tap(open, "钱多多");
    // joining a group needs a store first
    assertEquals("请选择门店", toast());
    assertEquals("选择门店", text(next(detail), R.id.tv_bar_title));
  }

  @Test
  public void aGroupBuyNeedsALogin() {
    MainActivity main = main();
    ActivityUtils.Companion.startGroupBuyActivity(main);
    Activity list = next(main);
    tap(list, "公司注册");
    // Without a login, tapping a service opens the password login screen.
    assertEquals(LoginForPasswordActivity.class, next(list).getClass());
  }

  @Test
  public void openAGroupAtAStoreWithItsBroker() {
    login("zhangsan", "pass1234");
    Activity detail = detail(main());
    click(detail, R.id.cl_group_buy);
    Activity shops = next(detail);
    // Taps tv_next inside the 福田服务中心 row.
    tapIn(row(shops.getWindow().getDecorView(), "福田服务中心"), R.id.tv_next);
    Activity brokers = next(shops);
    tap(brokers, "李明");
    click(brokers, R.id.tv_confirm);
    tap(dialog(), "确定");
    // Returns from brokers to shops and then from shops to detail, unwinding in the reverse order
    // they were opened.
    back(shops, brokers);
    back(detail, shops);
    assertTrue(texts(detail).toString(), texts(detail).containsAll(java.util.Arrays.asList("福田服务中心", "李明")));
    click(detail, R.id.cl_group_buy);
    Activity fill = next(detail);
    // The fill screen prints the price as "799.0", while detail prints 799 and the pay screen
    // 799.00.
    assertEquals("799.0", text(fill, R.id.tv_final_price));
    click(fill, R.id.tv_buy);
    tap(dialog(), "确定");
    // Buying before a company is chosen is refused with this toast.
    assertEquals("请选择公司", toast());
    click(fill, R.id.rl_select_company);
    Activity companies = next(fill);
    tapIn(row(companies.getWindow().getDecorView(), "深圳乐享家贸易有限公司"), R.id.item_select_company);
    back(fill, companies);
    assertEquals("深圳乐享家贸易有限公司", text(fill, R.id.tv_company));
    click(fill, R.id.tv_buy);
    tap(dialog(), "确定");
    Activity pay = next(fill);
    // Finds the new order by the order number shown on the pay screen.
    JsonObject order = server().getData().find("orders", text(pay, R.id.tv_order_number), "order_no");
    // ptype "1" marks a group order; the single order in OrderPayTest stores "0".
    assertEquals("1", DbKt.str(order, "ptype"));
    assertEquals("799.00", DbKt.str(order, "amount"));
    assertEquals("2", DbKt.str(order, "user_company_id"));
    // pid refers to the group_buys row this purchase opened, owned by buyer user 1.
    JsonObject group = server().getData().find("group_buys", DbKt.str(order, "pid"), "id");
    assertEquals("1", DbKt.str(group, "user_id"));
    assertEquals("799.00", text(pay, R.id.tv_amount));
  }
}
