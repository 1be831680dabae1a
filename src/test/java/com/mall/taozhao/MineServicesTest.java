/*
 * Checks the Mine tab's service screens (reviews, feedback, invite, poster and coupons) by opening
 * each one through MineRun.fromMine and comparing what it shows with the stub server's tables.
 * Lists are compared as ordered id strings, built from the adapter's beans on one side and from
 * server rows on the other. Screens that the app would leave for, such as the broker page or the
 * buy flow, are checked through the captured Intent and are not launched. The image picker gets a
 * temporary file through the imagepicker.paths system property.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.mall.taozhao.home.activity.BrokerDetailActivity;
import com.mall.taozhao.mine.activity.InviteActivity;
import com.mall.taozhao.mine.activity.MyAssessActivity;
import com.mall.taozhao.mine.activity.MyCouponActivity;
import com.mall.taozhao.mine.activity.MyFeedbackActivity;
import com.mall.taozhao.mine.activity.PosterActivity;
import com.mall.taozhao.repos.bean.AssessData;
import com.mall.taozhao.repos.bean.CouponData;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubserver.DbKt;
import stubserver.StubServerKt;

/** My reviews of brokers, feedback, invite and poster, my coupons. */
public class MineServicesTest extends AppTestBase {

  @Test
  public void myReviewsListAndOpenTheBroker() {
    // ll_service_4 is the Mine entry that opens the user's broker reviews.
    Activity reviews = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_service_4);
    assertTrue(reviews instanceof MyAssessActivity);
    List<?> shown = MineRun.items(reviews, R.id.rv_assess);
    List<JsonObject> mine = server().getData().items("broker_comments").stream()
        .filter(o -> DbKt.str(o, "user_id").equals("1")).collect(Collectors.toList());
    // The adapter's AssessData ids must equal, in order, the ids of the server's broker_comments
    // rows owned by user 1.
    assertEquals(MineRun.ids(mine), shown.stream().map(o -> String.valueOf(((AssessData) o).getId())).collect(Collectors.toList()));
    // The first review's comment text must appear somewhere in the screen's visible texts.
    assertTrue(texts(reviews).contains(DbKt.str(mine.get(0), "comment")));

    ((RecyclerView) reviews.findViewById(R.id.rv_assess)).findViewHolderForAdapterPosition(0).itemView.performClick();
    // getNextStartedActivity returns the Intent that the row tap started, without launching the
    // broker screen.
    Intent broker = shadowOf(reviews).getNextStartedActivity();
    assertEquals(BrokerDetailActivity.class.getName(), broker.getComponent().getClassName());
    // The broker id travels as a string extra under BUNDLE_BROKER.
    assertEquals(DbKt.str(mine.get(0), "broker_id"), broker.getStringExtra("BUNDLE_BROKER"));
  }

  @Test
  public void feedbackGoesWithItsKindAndPhoto() throws Exception {
    Activity feedback = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_service_5);
    assertTrue(feedback instanceof MyFeedbackActivity);
    click(feedback, R.id.picker);
    // The kind is chosen from the popup dialog and then echoed in tv_feedback.
    MineRun.clickText(MineRun.dialog(), "问题反馈");
    assertEquals("问题反馈", text(feedback, R.id.tv_feedback));

    File photo = File.createTempFile("feedback", ".png");
    Files.write(photo.toPath(), StubServerKt.png("bug", 40, 40));
    // The property is set to the temp file's path just before the add tile is tapped and cleared
    // right after, so the path applies to this single pick.
    System.setProperty("imagepicker.paths", photo.getPath());
    RecyclerView wall = feedback.findViewById(R.id.rv_photo_wall);
    wall.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_photo).performClick();
    AppRun.settle();
    System.clearProperty("imagepicker.paths");
    // Position 0 starts as the add tile, so one picked photo gives two items in the wall.
    assertEquals(2, wall.getAdapter().getItemCount());

    String content = "列表加载太慢" + System.nanoTime();
    type(feedback.findViewById(R.id.et_feedback), content);
    click(feedback, R.id.tv_upload);
    JsonObject sent = server().getData().find("feedbacks", content, "content");
    // The sent type is the id of the category named after the chosen kind, not the kind's name
    // itself.
    assertEquals(DbKt.str(server().getData().items("categories").stream()
        .filter(o -> DbKt.str(o, "name").equals("问题反馈")).findFirst().get(), "id"), DbKt.str(sent, "type"));
    // A path containing /files/ shows that the photo was uploaded to the stub server before the
    // feedback was sent.
    assertTrue(DbKt.str(sent, "pics").contains("/files/"));
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void feedbackNeedsContentAndAKind() {
    Activity feedback = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_service_5);
    int before = server().getData().items("feedbacks").size();
    // Validation checks the content first; only when content is present does the missing kind
    // produce the second toast.
    click(feedback, R.id.tv_upload);
    assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
    type(feedback.findViewById(R.id.et_feedback), "没有选类型");
    click(feedback, R.id.tv_upload);
    assertEquals("请选择要反馈的类型", ShadowToast.getTextOfLatestToast());
    // Neither rejected attempt may add a feedbacks row.
    assertEquals(before, server().getData().items("feedbacks").size());
  }

  @Test
  public void inviteShowsMyInviteesAndThePosterSharesToWeChatWhichIsAbsent() {
    Activity invite = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_service_2);
    assertTrue(invite instanceof InviteActivity);
    List<JsonObject> invited = server().getData().items("users").stream()
        .filter(o -> DbKt.str(o, "inviter").equals("1")).collect(Collectors.toList());
    // The invitee count is the number of users whose inviter is user 1.
    assertEquals(String.valueOf(invited.size()), text(invite, R.id.tv_count));
    // Rewards are summed and formatted to two decimals, so rewards of 10 and 5.5 are expected to
    // show as 15.50.
    assertEquals(String.format("%.2f", invited.stream().mapToDouble(o -> DbKt.num(o, "remoney")).sum()), text(invite, R.id.tv_money));

    click(invite, R.id.iv_invite);
    Activity poster = AppRun.follow(invite);
    assertTrue(poster instanceof PosterActivity);
    // The test polls for up to 5000 ms until the QR view has a click listener, and only then taps
    // it.
    AppRun.waitUntil(() -> poster.findViewById(R.id.iv_qr_code).hasOnClickListeners(), 5000);
    click(poster, R.id.iv_qr_code);
    MineRun.clickText(MineRun.dialog(), "分享");
    // The share target app is not installed in the test environment, so the share action ends in
    // this toast.
    assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void myCouponsByStateWithTheirTerms() {
    Activity coupons = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_service_7);
    assertTrue(coupons instanceof MyCouponActivity);
    // Expiry values are compared in epoch seconds, so milliseconds are divided by 1000.
    long now = System.currentTimeMillis() / 1000;
    // The first tab is expected to hold coupons of user 1 that are not marked used and expire
    // after now.
    List<String> unused = MineRun.ids(server().getData().items("user_coupons").stream().filter(o -> DbKt.str(o, "user_id").equals("1")
        && !DbKt.str(o, "used").equals("1") && DbKt.num(o, "expired") > now).collect(Collectors.toList()));
    List<?> shown = MineRun.items(coupons, R.id.rv_coupon_record);
    assertEquals(unused, shown.stream().map(o -> String.valueOf(((CouponData) o).getId())).collect(Collectors.toList()));

    RecyclerView list = coupons.findViewById(R.id.rv_coupon_record);
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_desc).performClick();
    AppRun.settle();
    // Tapping the first row's description opens a dialog that shows that coupon's content.
    assertTrue(AppRun.texts(MineRun.dialog()).contains(((CouponData) shown.get(0)).getContent()));

    ViewPager2 tabs = coupons.findViewById(R.id.vp_coupon);
    // Passing false switches the page without smooth scrolling, so the used tab is bound after a
    // single settle.
    tabs.setCurrentItem(1, false);
    AppRun.settle();
    // A ViewPager2's first child is its inner RecyclerView. The page at position 1 is the used
    // tab, and that page's own coupon list is found inside its item view.
    RecyclerView usedTab = ((RecyclerView) tabs.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_coupon_record);
    // The used list filters on the used flag only, with no expiry check, unlike the unused list
    // above.
    List<String> used = MineRun.ids(server().getData().items("user_coupons").stream()
        .filter(o -> DbKt.str(o, "user_id").equals("1") && DbKt.str(o, "used").equals("1")).collect(Collectors.toList()));
    assertEquals(used, ((BaseQuickAdapter<?, ?>) usedTab.getAdapter()).getData().stream()
        .map(o -> String.valueOf(((CouponData) o).getId())).collect(Collectors.toList()));
  }
}
