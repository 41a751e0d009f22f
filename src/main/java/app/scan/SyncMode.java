/*
 * Three fixed mode values with codes 0, 1 and 2; the private constructor keeps these the only
 * instances.
 */
package app.scan;

public class SyncMode implements TypeCodeProvider {
  public static final SyncMode MODE_NONE = new SyncMode(0);
  public static final SyncMode MODE_SINGLE = new SyncMode(1);
  public static final SyncMode MODE_MULTI = new SyncMode(2);

  private final int code;

  private SyncMode(int code) {
    this.code = code;
  }

  @Override
  public int getCode() {
    return code;
  }
}
