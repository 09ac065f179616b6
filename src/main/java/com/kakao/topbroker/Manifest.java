/*
 * Holds the custom permission names declared for the application package, grouped in a nested
 * permission class so code can refer to them as Manifest.permission constants; each starts with
 * the application ID.
 */
package com.kakao.topbroker;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.telsarel.broker.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.telsarel.broker.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.telsarel.broker.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.telsarel.broker.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.telsarel.broker.permission.PUSH_WRITE_PROVIDER";

    public static final String RECEIVE_MSG = "com.telsarel.broker.permission.RECEIVE_MSG";
  }
}
