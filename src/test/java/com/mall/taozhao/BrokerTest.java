package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.google.gson.JsonObject;
import com.mall.taozhao.home.activity.FindBrokerActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import stubserver.DbKt;

/** Find a broker; a broker's profile, comments and listings, collect. */
public class BrokerTest extends ToolSteps {

  /** The full menu's 找经纪人 lists the brokers; call, chat; filter by service, district, name; sort. */
  @Test
  public void findBrokerCallsChatsFiltersAndSorts() {
    login("zhangsan", "pass1234");
    click(main(), R.id.iv_nav_5);
    tap(next(), "找经纪人");
    Activity find = next();
    View list = find.findViewById(R.id.rv_broker);
    assertTrue(texts(find).toString(), shows(list, "李明", "孙丽"));

    // Counted first so the wait can see the binding this tap adds; the binding at index 0 must
    // carry 13800000002 as b, and the dial intent uses its telX number.
    int bindings = server().getData().items("axb_bindings").size();
    row(find, R.id.rv_broker, "李明").findViewById(R.id.iv_broker_phone).performClick();
    assertTrue(AppRun.waitUntil(() -> server().getData().items("axb_bindings").size() > bindings, 5000));
    JsonObject binding = server().getData().items("axb_bindings").get(0);
    assertEquals("13800000002", DbKt.str(binding, "b"));
    assertEquals("tel:" + DbKt.str(binding, "telX"), take().getDataString());

    // iv_broker_2 narrows the list so that 李明 drops out while 孙丽 stays; the message icon on 孙丽's
    // row opens a chat with targetId 6.
    click(find, R.id.iv_broker_2);
    assertTrue(AppRun.waitUntil(() -> !AppRun.texts(list).contains("李明"), 5000));
    assertTrue(AppRun.texts(list).contains("孙丽"));
    row(find, R.id.rv_broker, "孙丽").findViewById(R.id.iv_broker_message).performClick();
    assertEquals("6", take().getData().getQueryParameter("targetId"));

    click(find, R.id.ll_menu_1);
    // The district choices are in the latest popup window, not a dialog; after 南山区 and the second
    // menu, the list holds 孙丽 and 吴静 but not 李明.
    tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "南山区");
    click(find, R.id.ll_menu_2);
    assertTrue(shows(list, "孙丽", "吴静"));
    assertFalse(AppRun.texts(list).contains("李明"));
    search(find.findViewById(R.id.et_search), "吴静");
    assertTrue(AppRun.waitUntil(() -> !AppRun.texts(list).contains("孙丽"), 5000));
    assertTrue(AppRun.texts(list).contains("吴静"));
  }

  /** A broker picked in the list: profile, first comment, listings, all comments; collect, chat. */
  @Test
  public void brokerProfileShowsCommentsAndListingsAndCollects() {
    // The fans checks below expect this user to be id 4.
    login("zhaovip", "vip12345");
    Activity find = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), FindBrokerActivity.class));
    assertTrue(shows(find, "李明"));
    row(find, R.id.rv_broker, "李明").performClick();
    Activity broker = next();
    assertTrue(texts(broker).toString(), shows(broker, "李明", "福田服务中心", "行业资深", "深圳****有限公司"));

    // Broker 2's record in the server's data; the first tap adds "4" to its fans, the second
    // removes it, and each is followed by its own toast.
    JsonObject li = server().getData().find("brokers", "2", "id");
    click(broker, R.id.iv_collection);
    assertTrue(AppRun.waitUntil(() -> DbKt.strs(li, "fans").contains("4"), 5000));
    assertEquals("收藏成功", toast());
    click(broker, R.id.iv_collection);
    assertTrue(AppRun.waitUntil(() -> !DbKt.strs(li, "fans").contains("4"), 5000));
    assertEquals("取消收藏成功", toast());
    click(broker, R.id.tv_contract);
    assertEquals("2", take().getData().getQueryParameter("targetId"));

    click(broker, R.id.tv_view_all);
    Activity all = next();
    long comments = server().getData().items("broker_comments").stream().filter(c -> DbKt.str(c, "broker_id").equals("2")).count();
    assertTrue(texts(all).toString(), shows(all, "共" + comments + "条评价", "沟通及时。"));
  }
}
