/*
 * Opens the profile of broker "2" directly and taps each target of its share sheet, checking the
 * toast, the clipboard and that the sheet closes. share notes the latest dialog before tapping
 * share and waits until a newer one shows, so it never taps a sheet left over from an earlier
 * share. Sharing while logged out starts the login screen instead of showing the sheet.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import com.mall.taozhao.home.activity.BrokerDetailActivity;
import com.mall.taozhao.mine.activity.LoginForPasswordActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share sheet, here of a broker's profile: copy link, WeChat, Moments, QQ, QZone, DingTalk, WeWork. */
public class ShareSheetTest extends ToolSteps {

  private static Activity broker() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrokerDetailActivity.class).putExtra("BUNDLE_BROKER", "2");
    return AppRun.launch(intent);
  }

  /** Taps one target of a freshly opened sheet; every target closes the sheet. */
  private static void share(Activity from, int target) {
    Dialog before = ShadowDialog.getLatestDialog();
    click(from, R.id.iv_share);
    // Waits up to 5 s for a dialog other than the one noted before the tap.
    AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != before, 5000);
    Dialog sheet = ShadowDialog.getLatestDialog();
    sheet.findViewById(target).performClick();
    AppRun.settle();
    assertFalse(sheet.isShowing());
  }

  @Test
  public void copyLinkPutsThePageLinkOnTheClipboard() {
    login("zhangsan", "pass1234");
    share(broker(), R.id.tv_url);
    assertEquals("已复制", toast());
    ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    // The copied link is the server's base URL followed by /share with type 7 and the broker's id.
    assertEquals(server().getBaseUrl() + "/share?type=7&id=2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void wechatTargetsAskForWeChatAndTheAbsentAppsSendNothing() {
    Activity broker = broker();
    click(broker, R.id.iv_share);
    // take removes the login intent from the started list, so the checks that follow begin clean.
    assertEquals(LoginForPasswordActivity.class.getName(), take().getComponent().getClassName());
    login("zhangsan", "pass1234");
    share(broker, R.id.tv_wx);
    assertEquals("您还没有安装微信", toast());
    // Resetting the toasts makes the next toast() read only what the following share shows.
    ShadowToast.reset();
    share(broker, R.id.tv_moments);
    assertEquals("您还没有安装微信", toast());
    ShadowToast.reset();
    for (int target : new int[] {R.id.tv_qq, R.id.tv_qzone, R.id.tv_ding_ding, R.id.tv_wechat_work}) share(broker, target);
    // The four remaining targets must show no toast at all.
    assertNull(toast());
  }
}
