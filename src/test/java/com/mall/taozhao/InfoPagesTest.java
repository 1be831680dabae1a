package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dueeeke.videoplayer.player.VideoView;
import com.mall.taozhao.home.activity.NewsActivity;
import com.mall.taozhao.home.activity.SummaryVideoActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.DbKt;

/** The group-buy rules page, the intro and news pages, the short intro video. */
public class InfoPagesTest extends ToolSteps {

  /** The rules page as a group buy opens it (type 1), with the server's text. */
  @Test
  public void groupBuyRulesPageShowsTheRulesText() {
    ARouter.getInstance().build("/home/explanationActivity").withString("BUNDLE_TYPE", "1").navigation();
    Activity rules = next();
    assertEquals("好照拼团活动规则", text(rules, R.id.tv_bar_title));
    String rulesText = DbKt.str(server().getData().getConfig().getAsJsonObject("texts"), "1");
    assertTrue(texts(rules).toString(), shows(rules, rulesText));
  }

  /** Unreached screens: the intro page shows the text it is given; the news page opens. */
  @Test
  public void introPageShowsItsTextAndNewsPageOpens() {
    ARouter.getInstance().build("/home/introductionActivity").withString("BUNDLE_CONTENT", "企业管理咨询；商务信息咨询").navigation();
    Activity intro = next();
    assertTrue(texts(intro).toString(), texts(intro).contains("企业管理咨询；商务信息咨询"));
    Activity news = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
    assertFalse(news.isFinishing());
  }

  /** The video a product page hands over plays while the screen is shown. */
  @Test
  public void introVideoPlaysWhileShown() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryVideoActivity.class)
        .putExtra("BUNDLE_URL", server().getBaseUrl() + "/files/none.mp4");
    ActivityController<SummaryVideoActivity> screen = Robolectric.buildActivity(SummaryVideoActivity.class, intent).setup();
    AppRun.settle();
    VideoView<?> video = screen.get().findViewById(R.id.videoView);
    assertTrue(video.isPlaying());
    assertEquals(View.GONE, screen.get().findViewById(R.id.prepareView).getVisibility());
    screen.pause();
    assertFalse(video.isPlaying());
    screen.resume();
    assertTrue(video.isPlaying());
  }
}
