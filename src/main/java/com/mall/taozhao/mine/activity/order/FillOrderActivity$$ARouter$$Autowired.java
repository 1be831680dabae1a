/*
 * Copies the launching Intent's extras into FillOrderActivity's fields under the same keys as its
 * Autowired names; it runs when initView calls ARouter inject.
 */
package com.mall.taozhao.mine.activity.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FillOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // String and parcelable extras take whatever the intent holds, while the booleans fall back to
    // the field's current value when the key is absent.
    FillOrderActivity substitute = (FillOrderActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("BUNDLE_ID");
    substitute.goodsInfo = substitute.getIntent().getParcelableExtra("BUNDLE_GOODS_DETAIL");
    substitute.storeInfo = substitute.getIntent().getParcelableExtra("BUNDLE_STORE");
    substitute.type = substitute.getIntent().getStringExtra("BUNDLE_TYPE");
    substitute.isGroup = substitute.getIntent().getBooleanExtra("BUNDLE_GROUP", substitute.isGroup);
    substitute.isLicense = substitute.getIntent().getBooleanExtra("BUNDLE_LICENSE", substitute.isLicense);
    substitute.orderId = substitute.getIntent().getStringExtra("BUNDLE_ORDER_ID");
  }
}
