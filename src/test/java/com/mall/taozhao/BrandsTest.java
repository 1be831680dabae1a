/*
 * Walks the trademark class screens: from the main screen's full menu to a class, a good in the
 * class's popup and the good's page. It also runs a keyword search, which either finds goods
 * grouped by class or shows the empty view.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.mall.taozhao.home.activity.BrandsCategoryActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Trademark classes from the full menu's 商标分类, a class's goods, a search. */
public class BrandsTest extends ToolSteps {

  @Test
  public void aClassShowsItsGoodsAndAGoodOpensItsPage() {
    click(main(), R.id.iv_nav_5);
    tap(next(), "商标分类");
    Activity brands = next();
    assertTrue(shows(brands, "第35类 广告销售"));
    tap(brands, "第35类 广告销售");
    tap(popup(), "网上销售");
    Activity item = next();
    assertTrue(texts(item).toString(), shows(item, "【350103】 - 网上销售", "网上销售（350103）"));
  }

  @Test
  public void searchShowsTheMatchingGoodsByClassOrNothing() {
    Activity brands = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), BrandsCategoryActivity.class));
    // 咖啡 matches goods in class 43, while 火箭 matches none, so the same result screen shows
    // il_no_data, polled for up to 5 s while the search runs.
    search(brands.findViewById(R.id.et_search), "咖啡");
    Activity result = next();
    assertTrue(texts(result).toString(), shows(result, "第43类 餐饮住宿", "【430016】 - 咖啡馆"));
    search(result.findViewById(R.id.et_search), "火箭");
    assertTrue(AppRun.waitUntil(() -> result.findViewById(R.id.il_no_data).getVisibility() == View.VISIBLE, 5000));
  }
}
