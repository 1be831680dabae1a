/*
 * Numeric ids for data-binding variables: _all is 0 and userLogin is 1.
 */
package com.mall.taozhao;

public class BR {
  public static final int _all = 0;

  public static final int userLogin = 1;
}
