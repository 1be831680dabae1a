/*
 * Replaces ARouter's lister of a package's classes under Robolectric by searching the class path
 * for the package's directory instead. Each root the class loader returns is scanned, whether a
 * jar or a directory. addClass keeps only the .class entries lying directly in the package and
 * converts them to dotted class names.
 */
package com.mall.taozhao;

import android.content.Context;
import com.alibaba.android.arouter.utils.ClassUtils;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter under Robolectric: there is no APK dex to list, so the route classes
 * of a package are listed from the compiled classes on the class path instead.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

  @Implementation
  public static Set<String> getFileNameByPackageName(Context context, String packageName)
      throws IOException, URISyntaxException {
    String path = packageName.replace('.', '/');
    Set<String> classNames = new HashSet<>();
    // getResources returns every class-path root that holds the package path, so classes spread
    // over several output directories or jars are all found.
    Enumeration<URL> roots = ShadowClassUtils.class.getClassLoader().getResources(path);
    while (roots.hasMoreElements()) {
      URL root = roots.nextElement();
      if ("jar".equals(root.getProtocol())) {
        try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
          for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
            addClass(classNames, e.nextElement().getName(), path);
          }
        }
      } else {
        // list() returns null when the path cannot be listed as a directory, and that case adds
        // nothing.
        String[] names = new File(root.toURI()).list();
        for (String name : names == null ? new String[0] : names) {
          addClass(classNames, path + "/" + name, path);
        }
      }
    }
    return classNames;
  }

  private static void addClass(Set<String> classNames, String entry, String path) {
    if (entry.startsWith(path + "/") && entry.endsWith(".class")
        && entry.indexOf('/', path.length() + 1) < 0) {
      classNames.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
    }
  }
}
