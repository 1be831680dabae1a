/*
 * Registers the eleven mine routes into the caller's map, one RouteMeta per path key. Each entry
 * holds the activity class, the lowercased path, the group "mine", a map from extra keys to type
 * codes or null, and the fixed values -1 and Integer.MIN_VALUE. The group is taken from the path,
 * not the package, so AnswersDetailActivity from the home package is registered here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mall.taozhao.home.activity.AnswersDetailActivity;
import com.mall.taozhao.mine.activity.AnswersHomeActivity;
import com.mall.taozhao.mine.activity.JoinVipActivity;
import com.mall.taozhao.mine.activity.MySellerActivity;
import com.mall.taozhao.mine.activity.MyTrustActivity;
import com.mall.taozhao.mine.activity.PosterActivity;
import com.mall.taozhao.mine.activity.RecommendLicenseActivity;
import com.mall.taozhao.mine.activity.RegisterActivity;
import com.mall.taozhao.mine.activity.ReplyActivity;
import com.mall.taozhao.mine.activity.TopUpSuccessActivity;
import com.mall.taozhao.mine.activity.WalletRecordActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key starts with "/mine/" even though the class lives in the home package. The group name
    // and the path prefix must match.
    atlas.put("/mine/answerDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AnswersDetailActivity.class, "/mine/answerdetailactivity", "mine", new HashMap<String, Integer>() {{put("BUNDLE_ANSWERS_ID", 8); }}, -1, -2147483648));
    atlas.put("/mine/answerHomeActivity", RouteMeta.build(RouteType.ACTIVITY, AnswersHomeActivity.class, "/mine/answerhomeactivity", "mine", null, -1, -2147483648));
    // BUNDLE_TYPE maps to 3 here, but to 8 at "/mine/recommendLicenseActivity" and to 0 at
    // "/mine/walletRecordActivity". The code therefore belongs to the route, not to the key name.
    atlas.put("/mine/joinVipActivity", RouteMeta.build(RouteType.ACTIVITY, JoinVipActivity.class, "/mine/joinvipactivity", "mine", new HashMap<String, Integer>() {{put("BUNDLE_TYPE", 3); }}, -1, -2147483648));
    atlas.put("/mine/mySellerActivity", RouteMeta.build(RouteType.ACTIVITY, MySellerActivity.class, "/mine/myselleractivity", "mine", new HashMap<String, Integer>() {{put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/mine/posterActivity", RouteMeta.build(RouteType.ACTIVITY, PosterActivity.class, "/mine/posteractivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/recommendLicenseActivity", RouteMeta.build(RouteType.ACTIVITY, RecommendLicenseActivity.class, "/mine/recommendlicenseactivity", "mine", new HashMap<String, Integer>() {{put("BUNDLE_TYPE", 8); put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/mine/registerActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/mine/registeractivity", "mine", null, -1, -2147483648));
    // Each of the three extras maps to 8.
    atlas.put("/mine/replyActivity", RouteMeta.build(RouteType.ACTIVITY, ReplyActivity.class, "/mine/replyactivity", "mine", new HashMap<String, Integer>() {{put("BUNDLE_TITLE", 8); put("BUNDLE_LABEL", 8); put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/mine/topUpSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, TopUpSuccessActivity.class, "/mine/topupsuccessactivity", "mine", null, -1, -2147483648));
    // The key "/mine/trustActivity" differs from the class name MyTrustActivity. Callers must
    // navigate with the key as written.
    atlas.put("/mine/trustActivity", RouteMeta.build(RouteType.ACTIVITY, MyTrustActivity.class, "/mine/trustactivity", "mine", null, -1, -2147483648));
    // Because a null map means no declared extras, this single-key map is what declares
    // BUNDLE_TYPE for the wallet record route.
    atlas.put("/mine/walletRecordActivity", RouteMeta.build(RouteType.ACTIVITY, WalletRecordActivity.class, "/mine/walletrecordactivity", "mine", new HashMap<String, Integer>() {{put("BUNDLE_TYPE", 0); }}, -1, -2147483648));
  }
}
