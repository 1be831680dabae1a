/*
 * Fills a route table for the "order" group: loadInto puts one RouteMeta per path into the
 * caller's map. Each entry names the target activity class, a lowercase copy of the path, the
 * group name, an optional map from extra names to integer codes, and the fixed values -1 and
 * -2147483648. The map keys keep their mixed case while the stored paths are lowercase, so a
 * lookup against this map must match the key's case exactly. Routes are grouped by path prefix,
 * not by the activity's package: the table also holds activities from the home and mine packages.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mall.taozhao.home.activity.TrademarkSelectActivity;
import com.mall.taozhao.mine.activity.DispatchCouponActivity;
import com.mall.taozhao.mine.activity.SelectCouponActivity;
import com.mall.taozhao.mine.activity.manager.BrokerOrderDetailActivity;
import com.mall.taozhao.mine.activity.manager.CouponRecordActivity;
import com.mall.taozhao.mine.activity.manager.CouponStatisticsActivity;
import com.mall.taozhao.mine.activity.order.BrokerOrderActivity;
import com.mall.taozhao.mine.activity.order.EvaluationActivity;
import com.mall.taozhao.mine.activity.order.FillOrderActivity;
import com.mall.taozhao.mine.activity.order.GoodsCommentActivity;
import com.mall.taozhao.mine.activity.order.GroupBuyDetailActivity;
import com.mall.taozhao.mine.activity.order.GroupBuyShareActivity;
import com.mall.taozhao.mine.activity.order.GroupOnlineActivity;
import com.mall.taozhao.mine.activity.order.OrderActivity;
import com.mall.taozhao.mine.activity.order.OrderDetailActivity;
import com.mall.taozhao.mine.activity.order.OrderSpecialActivity;
import com.mall.taozhao.mine.activity.order.PayActivity;
import com.mall.taozhao.mine.activity.order.PaySuccessActivity;
import com.mall.taozhao.mine.activity.order.RefundActivity;
import com.mall.taozhao.mine.activity.order.ScheduleActivity;
import com.mall.taozhao.mine.activity.order.UploadVoucherActivity;
import com.mall.taozhao.mine.activity.order.UploadVoucherStep2Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state; every call writes the same twenty-two entries into whichever map it is handed.
 */
public class ARouter$$Group$$order implements IRouteGroup {
  /**
   * Map.put replaces any entry already stored under one of these paths; the twenty-two paths here
   * are all distinct, so no route in this table hides another.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each parameter map is built with double-brace initialisation, an anonymous HashMap subclass
    // whose instance block runs the puts. The codes belong to the route, not the key name:
    // BUNDLE_STORE gets 0 here, 8 in couponStatisticsActivity and 10 in fillOrderActivity.
    atlas.put("/order/brokerOrderActivity", RouteMeta.build(RouteType.ACTIVITY, BrokerOrderActivity.class, "/order/brokerorderactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_STORE", 0); put("BUNDLE_TYPE", 8); }}, -1, -2147483648));
    atlas.put("/order/brokerOrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, BrokerOrderDetailActivity.class, "/order/brokerorderdetailactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_IS_FROM_BROKER", 0); put("BUNDLE_IS_STORE_MANAGER", 0); put("BUNDLE_ORDER_ID", 8); }}, -1, -2147483648));
    // Routes that declare no extras pass null as the parameter map rather than an empty map.
    atlas.put("/order/couponRecordActivity", RouteMeta.build(RouteType.ACTIVITY, CouponRecordActivity.class, "/order/couponrecordactivity", "order", null, -1, -2147483648));
    atlas.put("/order/couponStatisticsActivity", RouteMeta.build(RouteType.ACTIVITY, CouponStatisticsActivity.class, "/order/couponstatisticsactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_STORE", 8); }}, -1, -2147483648));
    atlas.put("/order/dispatchCouponActivity", RouteMeta.build(RouteType.ACTIVITY, DispatchCouponActivity.class, "/order/dispatchcouponactivity", "order", null, -1, -2147483648));
    atlas.put("/order/evaluationActivity", RouteMeta.build(RouteType.ACTIVITY, EvaluationActivity.class, "/order/evaluationactivity", "order", null, -1, -2147483648));
    // The largest order-placing map: seven keys, with BUNDLE_GOODS_DETAIL and BUNDLE_STORE coded
    // 10, the identifiers and type coded 8, and the two flags coded 0.
    atlas.put("/order/fillOrderActivity", RouteMeta.build(RouteType.ACTIVITY, FillOrderActivity.class, "/order/fillorderactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_GOODS_DETAIL", 10); put("BUNDLE_STORE", 10); put("BUNDLE_ORDER_ID", 8); put("BUNDLE_TYPE", 8); put("BUNDLE_GROUP", 0); put("BUNDLE_LICENSE", 0); put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/order/goodsCommentActivity", RouteMeta.build(RouteType.ACTIVITY, GoodsCommentActivity.class, "/order/goodscommentactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_STORE", 0); put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/order/groupBuyShareActivity", RouteMeta.build(RouteType.ACTIVITY, GroupBuyShareActivity.class, "/order/groupbuyshareactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_ORDER_SHARE", 10); }}, -1, -2147483648));
    // The path segment groupDetailActivity differs from the class name GroupBuyDetailActivity, so
    // callers reach this screen by the path exactly as written here.
    atlas.put("/order/groupDetailActivity", RouteMeta.build(RouteType.ACTIVITY, GroupBuyDetailActivity.class, "/order/groupdetailactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_SHARE", 0); put("BUNDLE_STORE", 10); put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/order/groupOnlineActivity", RouteMeta.build(RouteType.ACTIVITY, GroupOnlineActivity.class, "/order/grouponlineactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/order/orderActivity", RouteMeta.build(RouteType.ACTIVITY, OrderActivity.class, "/order/orderactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_POSITION", 3); }}, -1, -2147483648));
    // BUNDLE_ID is coded 3 in this route and orderSpecialActivity, 8 in most other routes and 9 in
    // selectCouponActivity. The code an extra should carry therefore has to be read from the route
    // it is sent to, not from the key name.
    atlas.put("/order/orderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/order/orderdetailactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_ID", 3); }}, -1, -2147483648));
    atlas.put("/order/orderSpecialActivity", RouteMeta.build(RouteType.ACTIVITY, OrderSpecialActivity.class, "/order/orderspecialactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_ID", 3); }}, -1, -2147483648));
    // payActivity takes eight extras; BUNDLE_ORDER_AMOUNT shares code 8 with the order number and
    // broker fields, while BUNDLE_VIP, BUNDLE_GROUP and BUNDLE_LICENSE are coded 0.
    atlas.put("/order/payActivity", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/order/payactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_ORDER_NO", 8); put("BUNDLE_VIP", 0); put("BUNDLE_ORDER_ID", 8); put("BUNDLE_ORDER_AMOUNT", 8); put("BUNDLE_BROKER_NAME", 8); put("BUNDLE_BROKER_ID", 8); put("BUNDLE_GROUP", 0); put("BUNDLE_LICENSE", 0); }}, -1, -2147483648));
    atlas.put("/order/paySuccessActivity", RouteMeta.build(RouteType.ACTIVITY, PaySuccessActivity.class, "/order/paysuccessactivity", "order", null, -1, -2147483648));
    atlas.put("/order/refundActivity", RouteMeta.build(RouteType.ACTIVITY, RefundActivity.class, "/order/refundactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_ID", 8); }}, -1, -2147483648));
    atlas.put("/order/scheduleActivity", RouteMeta.build(RouteType.ACTIVITY, ScheduleActivity.class, "/order/scheduleactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_STORE", 0); put("BUNDLE_ORDER_ID", 8); put("BUNDLE_TYPE", 8); }}, -1, -2147483648));
    atlas.put("/order/selectCouponActivity", RouteMeta.build(RouteType.ACTIVITY, SelectCouponActivity.class, "/order/selectcouponactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_ID", 9); }}, -1, -2147483648));
    atlas.put("/order/trademarkSelectActivity", RouteMeta.build(RouteType.ACTIVITY, TrademarkSelectActivity.class, "/order/trademarkselectactivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_TYPE", 9); }}, -1, -2147483648));
    // This route and uploadVoucherActivity2 carry identical nine-key maps but open different
    // classes; the step-two screen is reached only through the path ending in 2.
    atlas.put("/order/uploadVoucherActivity", RouteMeta.build(RouteType.ACTIVITY, UploadVoucherActivity.class, "/order/uploadvoucheractivity", "order", new HashMap<String, Integer>() {{put("BUNDLE_STORE_ID", 3); put("BUNDLE_VIP", 0); put("BUNDLE_ORDER_ID", 8); put("BUNDLE_MONEY", 8); put("BUNDLE_BROKER_ID", 3); put("BUNDLE_COMPANY_ID", 3); put("BUNDLE_GROUP", 0); put("BUNDLE_TOP_UP", 0); put("BUNDLE_REMARK", 8); }}, -1, -2147483648));
    // Adding a route under /order/ means another put here with its own mixed-case key, its
    // lowercase path and the group string "order", or it will not appear in this table.
    atlas.put("/order/uploadVoucherActivity2", RouteMeta.build(RouteType.ACTIVITY, UploadVoucherStep2Activity.class, "/order/uploadvoucheractivity2", "order", new HashMap<String, Integer>() {{put("BUNDLE_STORE_ID", 3); put("BUNDLE_VIP", 0); put("BUNDLE_ORDER_ID", 8); put("BUNDLE_MONEY", 8); put("BUNDLE_BROKER_ID", 3); put("BUNDLE_COMPANY_ID", 3); put("BUNDLE_GROUP", 0); put("BUNDLE_TOP_UP", 0); put("BUNDLE_REMARK", 8); }}, -1, -2147483648));
  }
}
