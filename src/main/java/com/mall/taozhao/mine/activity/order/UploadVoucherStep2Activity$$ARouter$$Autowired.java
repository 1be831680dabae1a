/*
 * Fills the fields of an UploadVoucherStep2Activity from the extras of the intent that launched
 * it. It runs when ARouter's inject is called on that activity, and each field is read by its
 * extra key.
 */
package com.mall.taozhao.mine.activity.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UploadVoucherStep2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast needs the target to be an UploadVoucherStep2Activity. Any other object throws
    // ClassCastException before any field is set.
    UploadVoucherStep2Activity substitute = (UploadVoucherStep2Activity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("BUNDLE_ORDER_ID");
    substitute.isGroup = substitute.getIntent().getBooleanExtra("BUNDLE_GROUP", substitute.isGroup);
    substitute.isTopUp = substitute.getIntent().getBooleanExtra("BUNDLE_TOP_UP", substitute.isTopUp);
    substitute.money = substitute.getIntent().getStringExtra("BUNDLE_MONEY");
    // Int and boolean reads pass the field's current value as the default. A missing extra
    // therefore keeps the initializer value, for example -1 for the three ids.
    substitute.storeId = substitute.getIntent().getIntExtra("BUNDLE_STORE_ID", substitute.storeId);
    substitute.brokerId = substitute.getIntent().getIntExtra("BUNDLE_BROKER_ID", substitute.brokerId);
    substitute.companyId = substitute.getIntent().getIntExtra("BUNDLE_COMPANY_ID", substitute.companyId);
    substitute.remark = substitute.getIntent().getStringExtra("BUNDLE_REMARK");
    substitute.isVip = substitute.getIntent().getBooleanExtra("BUNDLE_VIP", substitute.isVip);
  }
}
