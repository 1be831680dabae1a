/*
 * Opens a question's detail through its ARouter path as a logged-in broker and checks that the
 * question, an answer and a hot question appear. It opens a chat with an answerer, then answers
 * the hot question. Last, it checks that the server recorded the reply and the answer count on
 * that question.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;
import stubserver.DbKt;

/** A question's detail with its answers and the hot questions; a broker answers one. */
public class AnswersDetailTest extends ToolSteps {

  @Test
  public void questionShowsItsAnswersAndABrokerAnswersAHotQuestion() {
    // Added by the test with is_hot set so it shows in the detail's hot list; the same object is
    // read at the end for anum and reply.
    JsonObject hot = server().getData().add("questions", JsonParser.parseString(
        "{\"user_id\":5,\"title\":\"公司注销要多久？\",\"content\":\"公司注销要多久？\",\"tags\":\"财税\",\"is_hot\":1}").getAsJsonObject());
    login("limingbroker", "broker123");
    tab(main(), 4);
    ARouter.getInstance().build("/mine/answerDetailActivity").withString("BUNDLE_ANSWERS_ID", "1").navigation();
    Activity detail = next();
    assertTrue(texts(detail).toString(), shows(detail,
        "执照转让需要多久？需要准备什么材料？", "材料：营业执照、公章、股东身份证。", "公司注销要多久？"));
    // The chat icon on 孙丽's answer starts a conversation whose URI carries targetId 6.
    row(detail, R.id.rv_answers, "孙丽").findViewById(R.id.iv_chat).performClick();
    assertEquals("6", take().getData().getQueryParameter("targetId"));

    row(detail, R.id.rv_hot_ask, "公司注销要多久？").findViewById(R.id.tv_answers).performClick();
    Activity reply = next();
    assertEquals("公司注销要多久？", text(reply, R.id.tv_title));
    // Confirming with an empty reply keeps the screen open; only a typed reply lets it finish.
    click(reply, R.id.tv_confirm);
    assertFalse(reply.isFinishing());
    type(reply.findViewById(R.id.et_reply), "一般需要一到两个月。");
    click(reply, R.id.tv_confirm);
    assertTrue(AppRun.waitUntil(reply::isFinishing, 5000));
    assertEquals("1", DbKt.str(hot, "anum"));
    assertEquals("一般需要一到两个月。", DbKt.str(hot, "reply"));
  }
}
