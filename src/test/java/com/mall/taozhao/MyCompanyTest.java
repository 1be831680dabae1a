/*
 * Opens the company list directly, as an order or a top-up screen would, and walks through
 * validation, adding, deleting and picking a company, checking both the UI and the stub server's
 * companies table.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.mall.taozhao.home.activity.MyCompanyActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import stubserver.DbKt;

/** The user's companies, opened to pick one (as an order or a top-up opens it). */
public class MyCompanyTest extends ToolSteps {

  @Test
  public void addDeleteAndPickACompany() {
    login("zhangsan", "pass1234");
    Activity companies = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), MyCompanyActivity.class));
    click(companies, R.id.tv_add);
    Activity add = next();
    click(add, R.id.tv_confirm);
    // An empty name is rejected with a toast, and the add screen stays open.
    assertEquals("请填写公司名称", toast());
    assertFalse(add.isFinishing());
    type(add.findViewById(R.id.et_company), "深圳新创科技有限公司");
    click(add, R.id.tv_confirm);
    assertTrue(AppRun.waitUntil(add::isFinishing, 5000));
    assertTrue(texts(companies).toString(), shows(companies, "深圳新创科技有限公司"));

    // row finds the list row whose texts include the name, and its delete control is tapped.
    row(companies, R.id.rv_company, "深圳新创科技有限公司").findViewById(R.id.item_delete).performClick();
    assertTrue(AppRun.waitUntil(() -> !texts(companies).contains("深圳新创科技有限公司"), 5000));
    // The deletion must reach the server as well as the UI.
    assertTrue(server().getData().items("companies").stream().noneMatch(c -> DbKt.str(c, "name").equals("深圳新创科技有限公司")));

    row(companies, R.id.rv_company, "深圳前海星河科技有限公司").findViewById(R.id.item_select_company).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(companies).getResultCode());
    // Picking the seeded company ends the list with RESULT_OK and returns its id 1 under
    // BUNDLE_ID.
    assertEquals("1", shadowOf(companies).getResultIntent().getStringExtra("BUNDLE_ID"));
  }
}
