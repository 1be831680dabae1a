/*
 * Calls the app's view models directly from Koin, without any screen, and checks their results
 * against the server's data and tokens. model resolves a view model by its Kotlin class, and
 * MineRun.value waits for a call's result. loginAs stores the token in PRE_TOKEN, so later calls
 * in the same test carry it.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mall.taozhao.base.viewmodel.ErrorState;
import com.mall.taozhao.home.viewmodel.CompanyViewModel;
import com.mall.taozhao.home.viewmodel.MyAnswersViewModel;
import com.mall.taozhao.home.viewmodel.SecondLicenseViewModel;
import com.mall.taozhao.mine.viewmodel.UserPasswordViewModel;
import com.mall.taozhao.repos.bean.CompanyData;
import com.mall.taozhao.repos.bean.LoginUserInfo;
import com.mall.taozhao.repos.bean.MyLicense;
import com.mall.taozhao.repos.bean.MyQuestions;
import com.mall.taozhao.repos.bean.ResponseData;
import java.util.stream.Collectors;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.Test;
import org.koin.core.context.KoinContextHandler;
import stubserver.DbKt;

/** The app's view models and ReposService against the server stand-in: lists, logins, creates. */
public class ViewModelCallsTest extends AppTestBase {

  private static <T> T model(Class<T> type) {
    // Koin resolves by Kotlin class, so the Java class is converted first. No qualifier and no
    // parameters are passed.
    return KoinContextHandler.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(type), null, null);
  }

  /** Logs in through the view model and keeps the token as the login screen does; returns it. */
  private static String loginAs(String user, String password) {
    ResponseData<LoginUserInfo> login = MineRun.value(model(UserPasswordViewModel.class).doLoginWithPassword(user, password, "1"));
    // A response code of 1 marks success.
    assertEquals(1, login.getCode());
    String token = login.getData().getUserinfo().getToken();
    prefs().edit().putString("PRE_TOKEN", token).commit();
    return token;
  }

  @Test
  public void aListCallReturnsTheSeededItemsOfTheCity() {
    // Stores city code 110100 in PRE_LOCAL_CODE before the list call.
    prefs().edit().putString("PRE_LOCAL_CODE", "110100").commit();
    ResponseData<MyLicense> list = MineRun.value(model(SecondLicenseViewModel.class).getRecommendForLicense("", "1", null, "", ""));
    // The expected ids are the server's licences in city 110100, in stored order and at most 10.
    // The response must match them exactly, order included.
    assertEquals(MineRun.ids(server().getData().items("licenses").stream()
            .filter(o -> DbKt.str(o, "city_id").equals("110100")).limit(10).collect(Collectors.toList())),
        list.getData().getData().stream().map(o -> String.valueOf(o.getId())).collect(Collectors.toList()));
    // At least two items must come back, so the order comparison above checks more than a single
    // item.
    assertTrue(list.getData().getData().size() >= 2);
  }

  @Test
  public void aWrongPasswordIsRefusedAndTheRightOnesTokenIsCarried() {
    MyAnswersViewModel answers = model(MyAnswersViewModel.class);
    // An empty observer keeps the LiveData active. With no token stored, the state becomes an
    // ErrorState whose code must be 401.
    answers.getMyQuestions("1").observeForever(nothing -> {});
    AppRun.waitUntil(() -> answers.getMStateLiveData().getValue() instanceof ErrorState, 5000);
    assertEquals(401, ((ErrorState) answers.getMStateLiveData().getValue()).getCode());

    ResponseData<LoginUserInfo> refused = MineRun.value(model(UserPasswordViewModel.class).doLoginWithPassword("zhangsan", "wrong", "1"));
    assertNotEquals(1, refused.getCode());
    String token = loginAs("zhangsan", "pass1234");
    // The server must map the token just stored to user id "1".
    assertEquals("1", server().getTokens().get(token));
    ResponseData<MyQuestions> mine = MineRun.value(answers.getMyQuestions("1"));
    assertEquals(1, mine.getCode());
    // Every question returned must belong to user 1.
    assertTrue(mine.getData().getData().stream().allMatch(q -> q.getUser_id() == 1));
  }

  @Test
  public void aCreatedCompanyIsSeenByTheNextRead() {
    loginAs("wangstore", "store123");
    CompanyViewModel companies = model(CompanyViewModel.class);
    // nanoTime makes the name unique, so a company added in an earlier run cannot satisfy the
    // check.
    String name = "深圳新建测试有限公司" + System.nanoTime();
    assertTrue(MineRun.value(companies.addCompany(name)));
    assertTrue(MineRun.value(companies.getCompanyList("1")).stream().map(CompanyData::getName).anyMatch(name::equals));
  }
}
