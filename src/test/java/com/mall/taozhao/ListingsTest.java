package com.mall.taozhao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.mall.taozhao.ListingScreens.*;

import android.app.Activity;
import com.google.android.material.tabs.TabLayout;
import java.util.List;
import org.junit.Test;

/** Jobs H12 to H17: the listing screens with their filter bars, the turnover board, the permit list. */
public class ListingsTest extends AppTestBase {

  @Test
  public void licencesFilterByArea() {
    MainActivity main = main();
    click(main, R.id.iv_menu_license);
    Activity list = follow(main);
    List<String> all = texts(list);
    assertTrue(all.toString(), all.contains("成立时间：2013-03-15"));
    click(list, R.id.ll_menu_1);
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
    AppRun.settle();
    assertTrue(texts(list).toString(), texts(list).contains("新型药物缓释胶囊"));
    click(list, R.id.ll_menu_2);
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
}
