/*
 * Holds the app's custom permission names as string constants, each prefixed with the
 * application's package name.
 */
package com.mall.taozhao;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MIPUSH_RECEIVE="com.mall.taozhao.permission.MIPUSH_RECEIVE";
        public static final java.lang.String PROCESS_PUSH_MSG="com.mall.taozhao.permission.PROCESS_PUSH_MSG";
        public static final java.lang.String PUSH_PROVIDER="com.mall.taozhao.permission.PUSH_PROVIDER";
        public static final java.lang.String PUSH_WRITE_PROVIDER="com.mall.taozhao.permission.PUSH_WRITE_PROVIDER";
    }
}
