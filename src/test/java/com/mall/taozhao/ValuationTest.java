/*
 * Fills in the licence valuation form reached from the fourth home tool. It then follows the
 * report to a broker's page, or checks that the form is refused when the invoice version is
 * missing. The picked picture goes through the "imagepicker.paths" property, which is cleared
 * after each test.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;

/** Value a licence from the home tab's 执照估价; the report lists the city's brokers. */
public class ValuationTest extends ToolSteps {

  @After
  public void leaveGallery() {
    System.clearProperty("imagepicker.paths");
  }

  private static Activity openValuation() {
    login("zhangsan", "pass1234");
    click(main(), R.id.iv_nav_4);
    return next();
  }

  @Test
  public void valuationGivesAReportWithTheCitysBrokers() throws Exception {
    Activity valuation = openValuation();
    click(valuation, R.id.cl_version);
    tap(popup(), "一般纳税人");
    click(valuation, R.id.cl_invoice);
    tap(popup(), "普票");
    // The upload is proved by the server's uploads count growing within 5 s, not by anything on
    // the screen.
    File picture = File.createTempFile("licence", ".png");
    Files.write(picture.toPath(), new byte[] {1, 2, 3});
    System.setProperty("imagepicker.paths", picture.getPath());
    int uploads = server().getData().items("uploads").size();
    click(valuation, R.id.tv_upload);
    assertTrue(AppRun.waitUntil(() -> server().getData().items("uploads").size() > uploads, 5000));
    AppRun.settle();
    type(valuation.findViewById(R.id.et_name), "深圳估值测试有限公司");
    type(valuation.findViewById(R.id.et_type), "有限责任公司");
    type(valuation.findViewById(R.id.et_legalPerson), "张三");
    type(valuation.findViewById(R.id.et_registeredCapital), "100");
    tap(valuation, "进出口权");
    click(valuation, R.id.tv_confirm);

    Activity report = next();
    // The registered capital, typed as 100, must read 100.0 on the report.
    assertTrue(texts(report).toString(), shows(report, "深圳估值测试有限公司", "注册资本100.0万元", "李明"));
    // tv_price must parse as a float greater than 0.
    assertTrue(Float.parseFloat(text(report, R.id.tv_price)) > 0);
    // Tapping the broker's row in the report must open that broker's page, which shows the service
    // centre.
    row(report, R.id.rv_broker, "李明").performClick();
    Activity broker = next();
    assertTrue(texts(broker).toString(), shows(broker, "李明", "福田服务中心"));
  }

  @Test
  public void valuationWithoutInvoiceVersionIsRefused() {
    Activity valuation = openValuation();
    click(valuation, R.id.cl_version);
    tap(popup(), "一般纳税人");
    click(valuation, R.id.tv_confirm);
    assertEquals("请选择发票版本", toast());
    // started() only peeks, so null here means the refused form started no activity.
    assertNull(started());
  }
}
