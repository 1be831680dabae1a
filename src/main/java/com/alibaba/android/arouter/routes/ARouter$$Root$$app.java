/*
 * Registers each group name with the class that fills that group's routes. The "order" entry
 * points at ARouter$$Group$$order, whose every route carries the group string "order".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("chat", ARouter$$Group$$chat.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("license", ARouter$$Group$$license.class);
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("order", ARouter$$Group$$order.class);
  }
}
