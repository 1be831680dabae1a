/*
 * Copies the three string extras of the launching intent into the matching fields of a
 * RichTextActivity2 instance, using the same keys that the activity's annotations declare.
 */
package com.mall.taozhao.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RichTextActivity2$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RichTextActivity2 target = (RichTextActivity2) object;
        target.title = target.getIntent().getStringExtra("BUNDLE_ARTICLE");
        target.id = target.getIntent().getStringExtra("BUNDLE_ID");
        // An absent extra yields null here, and a null type is what makes the activity load an
        // article instead of a protocol.
        target.type = target.getIntent().getStringExtra("BUNDLE_TYPE");
    }
}
