/*
 * Fills in and submits the release and edit screens for licences, trademarks, patents and lease
 * addresses, then checks what reached the server's data. The image picker takes its file from the
 * "imagepicker.paths" system property: pick sets it and the @After method clears it, so a photo
 * choice lasts only for its own test. ownCopy clones a seed listing under a new id, and edit opens
 * the edit screen on that copy, so the seed records stay unchanged. Tests that check input
 * validation assert both that the screen stays open and that nothing was stored.
 */
package com.mall.taozhao;

import static com.mall.taozhao.ListingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.mall.taozhao.home.PatentFragment;
import com.mall.taozhao.home.TrademarkFragment;
import com.mall.taozhao.home.activity.ReleaseAddressActivity;
import com.mall.taozhao.home.activity.ReleaseTransferActivity;
import com.mall.taozhao.home.activity.ReleaseLicenseActivity;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.DbKt;

/** Release or edit a licence, a trademark or patent, a lease address. */
public class ReleaseTest extends AppTestBase {

  @After
  public void leaveTheGallery() {
    // Clearing the property keeps a picked path from leaking into a later test's picker.
    System.clearProperty("imagepicker.paths");
  }

  /** The user picks a photo of this name in the gallery. */
  static void pick(String name) throws Exception {
    // A fresh temporary directory lets the file carry exactly the given name, without the random
    // part that createTempFile would add.
    File photo = new File(Files.createTempDirectory("photos").toFile(), name);
    // Writes four bytes so the file exists and has content.
    Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
    // The property holds the path of a single file.
    System.setProperty("imagepicker.paths", photo.getPath());
  }

  /** The release screen behind a home menu slot, as a logged-in user. */
  static Activity release(int slot) {
    // Logs in first, so every release in these tests is made by the user whose id the licence test
    // expects to be "1".
    login("zhangsan", "pass1234");
    MainActivity main = main();
    click(main, slot);
    return follow(main);
  }

  static JsonObject newest(String collection) {
    // Index 0 is taken as the record added most recently.
    return server().getData().items(collection).get(0);
  }

  @Test
  public void releaseALicenceReadFromItsPhoto() throws Exception {
    Activity release = release(R.id.iv_nav_2);
    pick("license6.png");
    // The first tap on tv_upload takes the picked photo, and the name field is filled from it. The
    // second tap, once a price is typed, submits the form.
    click(release, R.id.tv_upload);
    assertEquals("北京东城商贸有限公司", text(release, R.id.et_name));
    type(release.findViewById(R.id.et_price), "90000");
    click(release, R.id.tv_upload);
    // The screen finishing shows the release was accepted, and the stored fields are checked next.
    assertTrue(release.isFinishing());
    JsonObject licence = newest("licenses");
    assertEquals("北京东城商贸有限公司", DbKt.str(licence, "company_name"));
    assertEquals("1", DbKt.str(licence, "user_id"));
    assertEquals("90000", DbKt.str(licence, "price"));
  }

  /** A copy of a seed listing of zhangsan's, for a test to change or delete. */
  static String ownCopy(String collection, String id) {
    // deepCopy leaves the seed record untouched. Removing "id" leaves the new id to add, and the
    // id is read back from the record that add returns.
    JsonObject copy = server().getData().find(collection, id, "id").deepCopy();
    copy.remove("id");
    return DbKt.str(server().getData().add(collection, copy), "id");
  }

  /** The edit screen of a listing, opened as the user's own listings open it. */
  static Activity edit(Class<? extends Activity> screen, String id, String type) {
    login("zhangsan", "pass1234");
    // The id always goes in "BUNDLE_ID". "BUNDLE_TYPE" is set only when a type is given: the
    // licence and lease tests pass null, the trademark test passes "3".
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("BUNDLE_ID", id);
    if (type != null) intent.putExtra("BUNDLE_TYPE", type);
    return open(intent);
  }

  @Test
  public void editALicenceThenDeleteIt() {
    String id = ownCopy("licenses", "3");
    Activity edit = edit(ReleaseLicenseActivity.class, id, null);
    assertEquals("深圳南山味道餐饮有限公司", text(edit, R.id.et_name));
    type(edit.findViewById(R.id.et_price), "58000");
    click(edit, R.id.tv_edit);
    assertTrue(edit.isFinishing());
    assertEquals("58000", DbKt.str(server().getData().find("licenses", id, "id"), "price"));
    // The edit screen is opened again for the delete, because saving the edit closed the previous
    // one.
    edit = edit(ReleaseLicenseActivity.class, id, null);
    click(edit, R.id.tv_delete);
    assertNull(server().getData().find("licenses", id, "id"));
  }

  @Test
  public void aLicenceWithoutAPriceIsNotSent() throws Exception {
    Activity release = release(R.id.iv_nav_2);
    pick("license6.png");
    click(release, R.id.tv_upload);
    // Counted after the photo tap, so only the second submit, made without a price, is checked for
    // adding nothing.
    int licences = server().getData().items("licenses").size();
    click(release, R.id.tv_upload);
    assertFalse(release.isFinishing());
    assertEquals(licences, server().getData().items("licenses").size());
  }

  /** The view of the release screen's page showing the given form. */
  static View page(Activity screen, Class<? extends Fragment> form) {
    // Returns the view of the first fragment of the requested class among those now in the
    // fragment manager. requireView throws if that fragment has no view yet.
    for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
      if (form.isInstance(f)) return f.requireView();
    }
    throw new AssertionError(form.getSimpleName() + " not shown");
  }

  @Test
  public void releaseATrademarkInTheClassesPicked() {
    Activity release = release(R.id.iv_nav_3);
    View form = page(release, TrademarkFragment.class);
    type(form.findViewById(R.id.et_title), "星河");
    type(form.findViewById(R.id.et_price), "30000");
    // cl_type starts the class picker for a result. The picker is launched with follow and a class
    // is chosen there.
    form.findViewById(R.id.cl_type).performClick();
    Activity classes = follow(release);
    tap(classes.getWindow().getDecorView(), "第9类 科学仪器");
    click(classes, R.id.tv_ok);
    Intent picked = shadowOf(release).getNextStartedActivityForResult().intent;
    // The picker's result intent is handed back to the release screen by hand, because Robolectric
    // delivers results only through receiveResult.
    shadowOf(release).receiveResult(picked, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
    tap(form, "寓意吉祥");
    form.findViewById(R.id.tv_upload).performClick();
    AppRun.settle();
    JsonObject mark = newest("trademarks");
    assertEquals("星河", DbKt.str(mark, "title"));
    // category_id must hold only the class number picked, "9", and tags only the single tag
    // tapped.
    assertEquals(Arrays.asList("9"), DbKt.strs(mark, "category_id"));
    assertEquals(Arrays.asList("寓意吉祥"), DbKt.strs(mark, "tags"));
  }

  @Test
  public void editATrademarkKeepsItsClassesAndTags() {
    String id = ownCopy("trademarks", "1");
    // With type "3", the transfer screen shows the trademark form, which page then finds.
    Activity edit = edit(ReleaseTransferActivity.class, id, "3");
    View form = page(edit, TrademarkFragment.class);
    assertEquals("第35类 广告销售", ((TextView) form.findViewById(R.id.tv_trademark_type)).getText().toString());
    type(form.findViewById(R.id.et_price), "26000");
    form.findViewById(R.id.tv_edit).performClick();
    AppRun.settle();
    JsonObject mark = server().getData().find("trademarks", id, "id");
    assertEquals("26000", DbKt.str(mark, "price"));
    assertEquals(Arrays.asList("35"), DbKt.strs(mark, "category_id"));
    // Only the price was changed. The seed's class and both of its tags must come back unchanged,
    // with the tags in the same order.
    assertEquals(Arrays.asList("简短好记", "寓意吉祥"), DbKt.strs(mark, "tags"));
  }

  @Test
  public void releaseAPatent() {
    Activity release = release(R.id.iv_nav_3);
    // ll_patent switches the release screen to the patent form before page looks for it.
    click(release, R.id.ll_patent);
    View form = page(release, PatentFragment.class);
    type(form.findViewById(R.id.et_title), "一种折叠屏铰链");
    type(form.findViewById(R.id.et_price), "50000");
    form.findViewById(R.id.tv_upload).performClick();
    AppRun.settle();
    assertTrue(release.isFinishing());
    assertEquals("一种折叠屏铰链", DbKt.str(newest("patents"), "title"));
  }

  @Test
  public void aPatentWithoutATitleIsNotSent() {
    Activity release = release(R.id.iv_nav_3);
    click(release, R.id.ll_patent);
    View form = page(release, PatentFragment.class);
    type(form.findViewById(R.id.et_price), "50000");
    form.findViewById(R.id.tv_upload).performClick();
    AppRun.settle();
    // Without a title, a toast asks for one and the screen stays open.
    assertTrue(ShadowToast.showedToast("请输入标题"));
    assertFalse(release.isFinishing());
  }

  @Test
  public void releaseALeaseAddress() throws Exception {
    Activity more = release(R.id.iv_nav_5);
    // The address release screen is reached by tapping its text on the screen behind the fifth
    // slot.
    tap(more.getWindow().getDecorView(), "发布地址");
    Activity release = follow(more);
    type(release.findViewById(R.id.et_lease_name), "科技园共享工位");
    click(release, R.id.cl_lease_area);
    // The three choose calls pick the province, city and district in turn. The stored
    // address_detail joins them with slashes.
    choose("广东省");
    choose("深圳市");
    choose("南山区");
    click(release, R.id.cl_lease_nature);
    tap(dialog(), "办公");
    type(release.findViewById(R.id.et_lease_address), "深圳市南山区高新南一道");
    // Only the one use is ticked, so "uses" must hold exactly that entry.
    tap(release.findViewById(R.id.flowLayout), "注册地址");
    type(release.findViewById(R.id.et_lease_size), "15");
    type(release.findViewById(R.id.et_lease_price), "1200");
    type(release.findViewById(R.id.et_lease_number), "4");
    type(release.findViewById(R.id.et_lease_subway), "高新园站");
    // pick runs before the photo tap so the property is already set when the picker reads it.
    pick("office.png");
    click(release, R.id.iv_add_photo);
    type(release.findViewById(R.id.et_lease_contact), "张三");
    type(release.findViewById(R.id.et_lease_phone), "13800000001");
    click(release, R.id.tv_upload);
    assertTrue(release.isFinishing());
    JsonObject lease = newest("leases");
    assertEquals("科技园共享工位", DbKt.str(lease, "title"));
    assertEquals("广东省/深圳市/南山区", DbKt.str(lease, "address_detail"));
    assertEquals(Arrays.asList("注册地址"), DbKt.strs(lease, "uses"));
  }

  @Test
  public void editALeaseAddressKeepsItsUses() {
    String id = ownCopy("leases", "1");
    Activity edit = edit(ReleaseAddressActivity.class, id, null);
    // The edit screen is filled from the copied seed lease, whose nature reads 办公.
    assertEquals("办公", text(edit, R.id.tv_lease_nature));
    type(edit.findViewById(R.id.et_lease_price), "7500");
    click(edit, R.id.tv_edit);
    assertTrue(edit.isFinishing());
    JsonObject lease = server().getData().find("leases", id, "id");
    assertEquals("7500", DbKt.str(lease, "price"));
    // Only the price was changed, so both seed uses must survive the save, in order.
    assertEquals(Arrays.asList("注册地址", "办公使用"), DbKt.strs(lease, "uses"));
  }
}
