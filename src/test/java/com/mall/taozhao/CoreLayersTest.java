/*
 * Checks the layers under the screens without driving any UI. The start-up TaskDispatcher must run
 * a plain Task and a MainTask, running the MainTask on the main looper's thread. Koin, as the app
 * starts it, must build each ViewModel that compiled classes request through its Android
 * view-model extensions, found by scanning class bytes. Room's AddressDao must write a city and
 * read it back.
 */
package com.mall.taozhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import androidx.lifecycle.ViewModel;
import com.mall.lanuchstart.starter.TaskDispatcher;
import com.mall.lanuchstart.starter.task.MainTask;
import com.mall.lanuchstart.starter.task.Task;
import com.mall.taozhao.repos.bean.DeCity;
import com.mall.taozhao.room.AppDatabase;
import com.mall.taozhao.room.dao.AddressDao;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.koin.core.context.KoinContextHandler;

/** The layers under the screens: the start-up dispatcher, Koin's module, Room's address store. */
public class CoreLayersTest extends AppTestBase {

  @Test
  public void theDispatcherRunsEveryTaskAndMainTasksOnTheMainThread() {
    // A concurrent map is used because the worker task may write from another thread.
    Map<String, Thread> ran = new ConcurrentHashMap<>();
    TaskDispatcher.createInstance()
        .addTask(new Task() {
          @Override public void run() { ran.put("worker", Thread.currentThread()); }
        })
        .addTask(new MainTask() {
          @Override public void run() { ran.put("main", Thread.currentThread()); }
        })
        .start();
    // The checks come straight after start, so the test needs both tasks to have finished by the
    // time start returns.
    assertEquals(2, ran.size());
    assertSame(Looper.getMainLooper().getThread(), ran.get("main"));
  }

  /** Every ViewModel class named by a class that injects through Koin (by viewModel(), getViewModel()). */
  @Test
  public void koinAsStartedByTheAppResolvesEveryViewModelTheScreensInject() throws Exception {
    // The output path works whether tests run from the module directory or from the project root.
    Path classes = Files.isDirectory(Paths.get("target/classes")) ? Paths.get("target/classes") : Paths.get("app/target/classes");
    // The negative lookahead rejects longer names: ".../HomeViewModel;" matches, while
    // ".../HomeViewModel$1" and ".../HomeViewModelImpl" do not.
    Pattern named = Pattern.compile("com/mall/taozhao/[\\w/]+ViewModel(?![\\w$])");
    Set<String> injected = new TreeSet<>();
    try (Stream<Path> files = Files.walk(classes.resolve("com/mall/taozhao"))) {
      for (Path file : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
        // ISO-8859-1 maps each byte to one char, so no byte fails to decode and ASCII class names
        // survive intact.
        String code = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
        if (!code.contains("org/koin/androidx/viewmodel/ext/android")) continue;
        for (Matcher m = named.matcher(code); m.find(); ) injected.add(m.group().replace('/', '.'));
      }
    }
    injected.remove("com.mall.taozhao.base.viewmodel.BaseViewModel");
    // Guards against a wrong path or an empty scan passing with nothing checked.
    assertTrue(injected.size() > 50);
    for (String name : injected) {
      Class<?> type = Class.forName(name);
      Object model = KoinContextHandler.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(type), null, null);
      assertTrue(name, type.isInstance(model) && model instanceof ViewModel);
    }
  }

  @Test
  public void roomsAddressDaoStoresAndReadsBackACity() throws Exception {
    AddressDao dao = AppDatabase.Companion.getInstance(App.Companion.getContext()).getUserDao();
    // The city table is cleared first, so getDeCity can only return the row inserted next.
    // runBlocking hands each suspend DAO call its continuation c from Java.
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.deleteDeCity(c));
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
        dao.insertDeCity(new DeCity(0, 1, "440300", "S", 1, 2, "深圳市", "440000", "深圳"), c));
    DeCity city = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.getDeCity(c));
    assertNotNull(city);
    assertEquals("440300", city.getCode());
    assertEquals("深圳市", city.getName());
  }
}
