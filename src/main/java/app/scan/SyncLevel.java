/*
 * Five fixed level values with ascending codes 0 to 4, read via getCode; the private constructor
 * makes these constants the only instances.
 */
package app.scan;

public class SyncLevel implements TypeCodeProvider {
  public static final SyncLevel LEVEL_NONE = new SyncLevel(0);
  public static final SyncLevel LEVEL_DEBUG = new SyncLevel(1);
  public static final SyncLevel LEVEL_INFO = new SyncLevel(2);
  public static final SyncLevel LEVEL_WARN = new SyncLevel(3);
  public static final SyncLevel LEVEL_ERROR = new SyncLevel(4);

  private final int code;

  private SyncLevel(int code) {
    this.code = code;
  }

  @Override
  public int getCode() {
    return code;
  }

}
