/*
 * Drives the find-a-licence request form. formUpToPhone logs in, opens the form from the home
 * card, sets the budget slider to 28, picks an industry and stops at the phone step. The tests
 * then submit, refuse or edit a request, and check the stub server's "trusts" records and the
 * matching licences shown.
 */
package com.mall.taozhao;

import static com.mall.taozhao.ListingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.DbKt;

/** Ask for a licence search, see the licences that fit it, withdraw it. */
public class FindLicenseTest extends AppTestBase {

  /** The request form from the home screen's find-a-licence card, filled up to the phone step. */
  static Activity formUpToPhone(String industry) {
    login("zhangsan", "pass1234");
    MainActivity main = main();
    click(main, R.id.cl_find_license);
    Activity form = follow(main);
    ((SeekBar) form.findViewById(R.id.seek_bar)).setProgress(28);
    click(form, R.id.tv_next_step);
    tap(form.findViewById(R.id.rv_tags), industry);
    click(form, R.id.tv_next_step_2);
    return form;
  }

  @Test
  public void askForARestaurantLicenceThenWithdrawTheRequest() {
    Activity form = formUpToPhone("餐饮");
    type(form.findViewById(R.id.et_transaction), "13800000001");
    click(form, R.id.tv_next_step_3);
    // The new request is taken as the first trust record in the stub data.
    JsonObject request = server().getData().items("trusts").get(0);
    assertEquals("1", DbKt.str(request, "user_id"));
    // The industry 餐饮 is stored as the id "133".
    assertEquals(Arrays.asList("133"), DbKt.strs(request, "industry"));
    // Slider progress 28 is stored as the budget "3万元".
    assertEquals("3万元", DbKt.str(request, "budget"));
    Activity matches = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    List<String> shown = texts(matches);
    // Only the licence fitting the request is listed: the 2013 one appears and the 2012 one does
    // not.
    assertTrue(shown.toString(), shown.contains("成立时间：2013-03-15"));
    assertFalse(shown.toString(), shown.contains("成立时间：2012-03-15"));
    click(matches, R.id.tv_delete_apply);
    assertNull(server().getData().find("trusts", DbKt.str(request, "id"), "id"));
  }

  @Test
  public void aRequestNeedsAPhoneNumber() {
    Activity form = formUpToPhone("科技");
    // The count is taken before submitting, to prove a refused submit adds no record.
    int requests = server().getData().items("trusts").size();
    click(form, R.id.tv_next_step_3);
    assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
    assertEquals(requests, server().getData().items("trusts").size());
  }

  @Test
  public void editingARequestShowsItsChoices() {
    login("zhangsan", "pass1234");
    main();
    // Opens the matches for the seeded request with id 1 rather than a new one.
    Activity matches = route(ARouter.getInstance().build("/home/recommendActivity").withString("BUNDLE_ID", "1"));
    click(matches, R.id.tv_edit_apply);
    Activity form = follow(matches);
    click(form, R.id.tv_next_step);
    // Editing preselects the request's earlier industry and age tags.
    assertTrue(AppRun.find(form.findViewById(R.id.rv_tags), "贸易").isSelected());
    assertTrue(AppRun.find(form.findViewById(R.id.rv_tags), "1-3年").isSelected());
    click(form, R.id.tv_next_step_2);
    assertEquals("13800000001", text(form, R.id.et_transaction));
  }
}
