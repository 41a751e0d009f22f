/*
 * Five fixed flag values whose codes 0, 1, 2, 4 and 8 are reported through getCode.
 */
package app.scan;

public class SyncFlags implements TypeCodeProvider {
  /**
   * The nonzero codes are distinct single bits, so OR-ing them is unambiguous; for example, 1 | 2
   * = 3.
   */
  public static final SyncFlags FLAG_NONE = new SyncFlags(0);
  public static final SyncFlags FLAG_READ = new SyncFlags(1);
  public static final SyncFlags FLAG_WRITE = new SyncFlags(2);
  public static final SyncFlags FLAG_SYNC = new SyncFlags(4);
  public static final SyncFlags FLAG_FORCE = new SyncFlags(8);

  private final int code;

  private SyncFlags(int code) {
    this.code = code;
  }

  @Override
  public int getCode() {
    return code;
  }
}
