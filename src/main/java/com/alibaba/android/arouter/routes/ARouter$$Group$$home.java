/*
 * Registers the home group's seventeen routes into the caller's map, one RouteMeta per path. Each
 * RouteMeta pairs a path with its activity class, the group "home", and either null or a map from
 * extra keys to type codes. The group comes from the first segment of the path, not from the
 * class's package. Several destinations come from category, message, mine and nearby packages but
 * are still reached under "/home/". Every route passes the same last two values, -1 and
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mall.taozhao.category.SelectBrokerActivity;
import com.mall.taozhao.category.activity.StoreResultActivity;
import com.mall.taozhao.home.WebActivity;
import com.mall.taozhao.home.activity.AdDetailActivity;
import com.mall.taozhao.home.activity.AddressLeaseActivity;
import com.mall.taozhao.home.activity.DealActivity2;
import com.mall.taozhao.home.activity.ExplanationActivity;
import com.mall.taozhao.home.activity.IntroductionActivity;
import com.mall.taozhao.home.activity.RecommendActivity;
import com.mall.taozhao.home.activity.RichText3Activity;
import com.mall.taozhao.home.activity.SecondLicenseActivity;
import com.mall.taozhao.home.activity.StoreBrokerActivity2;
import com.mall.taozhao.home.activity.StoreCommentActivity;
import com.mall.taozhao.home.activity.TransferActivity;
import com.mall.taozhao.message.activity.EvaluateActivity;
import com.mall.taozhao.mine.activity.RichTextActivity2;
import com.mall.taozhao.nearby.StoreDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // BUNDLE_TOPIC and BUNDLE_ARTICLE carry code 0 while BUNDLE_ID carries 8. Each extra key gets
    // its own code inside this route's map.
    atlas.put("/home/adDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AdDetailActivity.class, "/home/addetailactivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_TOPIC", 0); put("BUNDLE_ARTICLE", 0); put("BUNDLE_ID", 8); }}, -1, -2147483648));
    // These two routes pass null because they declare no extras. The caller then receives no
    // parameter map for them.
    atlas.put("/home/dealActivity2", RouteMeta.build(RouteType.ACTIVITY, DealActivity2.class, "/home/dealactivity2", "home", null, -1, -2147483648));
    atlas.put("/home/evaluateActivity", RouteMeta.build(RouteType.ACTIVITY, EvaluateActivity.class, "/home/evaluateactivity", "home", null, -1, -2147483648));
    atlas.put("/home/explanationActivity", RouteMeta.build(RouteType.ACTIVITY, ExplanationActivity.class, "/home/explanationactivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_TYPE", 8); }}, -1, -2147483648));
    atlas.put("/home/introductionActivity", RouteMeta.build(RouteType.ACTIVITY, IntroductionActivity.class, "/home/introductionactivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_CONTENT", 8); }}, -1, -2147483648));
    // The key "/home/leaseTransfer" does not follow the class name AddressLeaseActivity.
    // Navigation has to use the key, and renaming the class leaves the key unchanged.
    atlas.put("/home/leaseTransfer", RouteMeta.build(RouteType.ACTIVITY, AddressLeaseActivity.class, "/home/leasetransfer", "home", new HashMap<String, Integer>() {{put("BUNDLE_KEYWORD", 8); }}, -1, -2147483648));
    atlas.put("/home/recommendActivity", RouteMeta.build(RouteType.ACTIVITY, RecommendActivity.class, "/home/recommendactivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_ID", 8); }}, -1, -2147483648));
    // "/home/richText3Activity" and "/home/richTextActivity" are separate keys leading to separate
    // classes. The second of them opens RichTextActivity2.
    atlas.put("/home/richText3Activity", RouteMeta.build(RouteType.ACTIVITY, RichText3Activity.class, "/home/richtext3activity", "home", new HashMap<String, Integer>() {{put("BUNDLE_ARTICLE", 8); put("BUNDLE_ID", 8); }}, -1, -2147483648));
    // BUNDLE_ARTICLE, BUNDLE_TYPE and BUNDLE_ID all map to 8. Each route builds its own HashMap
    // through an anonymous subclass, so no entry shares its map with another.
    atlas.put("/home/richTextActivity", RouteMeta.build(RouteType.ACTIVITY, RichTextActivity2.class, "/home/richtextactivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_ARTICLE", 8); put("BUNDLE_TYPE", 8); put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/home/secondLicenseActivity", RouteMeta.build(RouteType.ACTIVITY, SecondLicenseActivity.class, "/home/secondlicenseactivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_KEYWORD", 8); }}, -1, -2147483648));
    // BUNDLE_TOP_UP is the only key here with code 0. BUNDLE_STORE_ID and BUNDLE_ORDER_ID both use
    // 8.
    atlas.put("/home/selectBrokerActivity", RouteMeta.build(RouteType.ACTIVITY, SelectBrokerActivity.class, "/home/selectbrokeractivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_STORE_ID", 8); put("BUNDLE_ORDER_ID", 8); put("BUNDLE_TOP_UP", 0); }}, -1, -2147483648));
    // BUNDLE_BROKER with code 9 is the only extra in this group that uses that code.
    atlas.put("/home/storeBrokerActivity", RouteMeta.build(RouteType.ACTIVITY, StoreBrokerActivity2.class, "/home/storebrokeractivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_BROKER", 9); }}, -1, -2147483648));
    atlas.put("/home/storeCommentActivity", RouteMeta.build(RouteType.ACTIVITY, StoreCommentActivity.class, "/home/storecommentactivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/home/storeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, StoreDetailActivity.class, "/home/storedetailactivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_DISTANCE", 8); put("BUNDLE_ID", 8); put("BUNDLE_SELECT_IDS", 8); }}, -1, -2147483648));
    atlas.put("/home/storeResultActivity", RouteMeta.build(RouteType.ACTIVITY, StoreResultActivity.class, "/home/storeresultactivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_ID", 8); }}, -1, -2147483648));
    // Within this one map, BUNDLE_INDEX uses 3 while BUNDLE_KEYWORD uses 8.
    atlas.put("/home/transferActivity", RouteMeta.build(RouteType.ACTIVITY, TransferActivity.class, "/home/transferactivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_KEYWORD", 8); put("BUNDLE_INDEX", 3); }}, -1, -2147483648));
    atlas.put("/home/webActivity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/home/webactivity", "home", new HashMap<String, Integer>() {{put("BUNDLE_NAME", 8); put("BUNDLE_URL", 8); }}, -1, -2147483648));
  }
}
