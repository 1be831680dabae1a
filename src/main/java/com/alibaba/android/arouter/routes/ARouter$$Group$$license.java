/*
 * Registers the three license routes into the caller's map. Each entry holds an activity class,
 * the group "license", and either null or a map from extra keys to codes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mall.taozhao.home.activity.DealActivity;
import com.mall.taozhao.home.activity.ValuationActivity;
import com.mall.taozhao.home.activity.ValuationResultActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$license implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // BUNDLE_DEAL uses code 0 while the other two keys use 8. Each put replaces any earlier entry
    // that has the same key.
    atlas.put("/license/dealActivity", RouteMeta.build(RouteType.ACTIVITY, DealActivity.class, "/license/dealactivity", "license", new HashMap<String, Integer>() {{put("BUNDLE_SEARCH_TYPE", 8); put("BUNDLE_KEYWORD", 8); put("BUNDLE_DEAL", 0); }}, -1, -2147483648));
    // A null map means this route declares no extras.
    atlas.put("/license/valuationActivity", RouteMeta.build(RouteType.ACTIVITY, ValuationActivity.class, "/license/valuationactivity", "license", null, -1, -2147483648));
    atlas.put("/license/valuationResultActivity", RouteMeta.build(RouteType.ACTIVITY, ValuationResultActivity.class, "/license/valuationresultactivity", "license", new HashMap<String, Integer>() {{put("BUNDLE_VALUATION", 10); }}, -1, -2147483648));
  }
}
