/*
 * Drives the Q&A screens reached from the Mine tab under Robolectric and checks each list the app
 * shows against the stub server's questions table, filtered the same way. The shown helper reads
 * question ids from the list of the current screen, and questions builds the expected ids from
 * server data, so each assertion compares two ordered id lists. answersHome logs in, opens the
 * user's own questions and steps on to the home screen; two tests start from there.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.google.gson.JsonObject;
import com.mall.taozhao.mine.activity.AnswersHomeActivity;
import com.mall.taozhao.mine.activity.AskActivity;
import com.mall.taozhao.mine.activity.MyAnswersActivity;
import com.mall.taozhao.repos.bean.Question;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.junit.Test;
import stubserver.DbKt;

/** The Q&A home with its filters, asking a question, my questions. */
public class MineQuestionsTest extends AppTestBase {

  /**
   * MyAnswersActivity holds its questions in rv_answers, while the home screen uses rv_hot_ask.
   * Ids become strings so they match the string ids that MineRun.ids reads from the server.
   */
  private static List<String> shown(Activity activity) {
    return MineRun.items(activity, activity instanceof MyAnswersActivity ? R.id.rv_answers : R.id.rv_hot_ask).stream()
        .map(o -> String.valueOf(((Question) o).getId())).collect(Collectors.toList());
  }

  /**
   * The filter keeps the server table's order, so the comparison passes only if the app lists
   * questions in that same order.
   */
  private static List<String> questions(Predicate<JsonObject> which) {
    return MineRun.ids(server().getData().items("questions").stream().filter(which).collect(Collectors.toList()));
  }

  private static Activity answersHome() {
    Activity mine = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_service_3);
    click(mine, R.id.tv_go_answers);
    return AppRun.follow(mine);
  }

  @Test
  public void myQuestionsThenTheHomeWithHotAndTaggedQuestions() {
    Activity mine = MineRun.fromMine("zhangsan", "pass1234", R.id.ll_service_3);
    assertTrue(mine instanceof MyAnswersActivity);
    // The logged-in user is expected to be user_id 1 on the server, so "my questions" are the rows
    // with that owner.
    assertEquals(questions(o -> DbKt.str(o, "user_id").equals("1")), shown(mine));

    click(mine, R.id.tv_go_answers);
    Activity home = AppRun.follow(mine);
    assertTrue(home instanceof AnswersHomeActivity);
    // Negating anum lets comparingDouble sort the largest answer count first. For example, counts
    // 3, 7 and 0 give 7, 3, 0.
    List<JsonObject> hot = server().getData().items("questions").stream().filter(o -> DbKt.str(o, "is_hot").equals("1"))
        .sorted(Comparator.comparingDouble(o -> -DbKt.num(o, "anum"))).collect(Collectors.toList());
    assertEquals(MineRun.ids(hot), shown(home));
    // An ordinary user does not get the unanswered filter; the broker test below checks the
    // opposite case.
    assertEquals(View.GONE, home.findViewById(R.id.ll_not_answer).getVisibility());

    click(home, R.id.iv_answer_2);
    // Tapping the iv_answer_2 tab is expected to narrow the list to questions carrying that one
    // tag.
    assertEquals(questions(o -> DbKt.str(o, "tags").equals("公司问题")), shown(home));
  }

  @Test
  public void anAskedQuestionIsListedUnderItsLabel() {
    Activity home = answersHome();
    click(home, R.id.tv_go_ask);
    Activity ask = AppRun.follow(home);
    assertTrue(ask instanceof AskActivity);
    MineRun.clickText(ask.findViewById(R.id.label), "知产问题");
    // Appending nanoTime makes the content unique, so find returns this question and not one left
    // by another test.
    String content = "专利转让后原专利权人还能使用吗？" + System.nanoTime();
    type(ask.findViewById(R.id.et_ask), content);
    click(ask, R.id.tv_confirm);
    JsonObject asked = server().getData().find("questions", content, "content");
    assertEquals("知产问题", DbKt.str(asked, "tags"));
    assertEquals("1", DbKt.str(asked, "user_id"));

    click(home, R.id.iv_answer_3);
    // The test checks contains rather than equals because the seeded data may hold other questions
    // with the same label.
    assertTrue(shown(home).contains(DbKt.str(asked, "id")));
  }

  @Test
  public void anEmptyQuestionIsNotSent() {
    Activity home = answersHome();
    click(home, R.id.tv_go_ask);
    Activity ask = AppRun.follow(home);
    int before = server().getData().items("questions").size();
    click(ask, R.id.tv_confirm);
    // Confirming with no text must not create a row, so the table size stays the same.
    assertEquals(before, server().getData().items("questions").size());
  }

  @Test
  public void aBrokerFiltersTheUnansweredQuestions() {
    Activity mine = MineRun.fromMine("limingbroker", "broker123", R.id.ll_service_3);
    click(mine, R.id.tv_go_answers);
    Activity home = AppRun.follow(mine);
    // A broker cannot ask questions but can filter to questions with anum 0, meaning questions
    // that have no answers.
    assertEquals(View.GONE, home.findViewById(R.id.tv_go_ask).getVisibility());
    click(home, R.id.ll_not_answer);
    assertEquals(questions(o -> DbKt.num(o, "anum") == 0), shown(home));
  }
}
