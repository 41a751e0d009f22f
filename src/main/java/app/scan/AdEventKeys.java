/*
 * Holds string keys for ad event reporting plus a list of ad field names, all set up once when the
 * class is initialized. Each key is produced by building a LazyDecodedValue from a hex string, the
 * byte 11, the short 0 and the MetaSchema instance, then reading getValue() at once.
 * AdEventReporter passes nine of these keys as the last argument of AdUtil.buildCacheKey. Fields
 * are initialized in the order written, so the static block that fills adFieldNames runs after
 * keyAI and before keyAK.
 */
package app.scan;

public class AdEventKeys
{

  /**
   * getValue() runs during static initialization, so every key is computed when the class is first
   * used, not when its own field is first read. Because each value comes from a method call, these
   * fields are not compile-time constants: other classes read them from this class at run time
   * instead of inlining them, and they cannot serve as switch case labels. If any of these calls
   * throws, initialization of the whole class fails and later accesses get NoClassDefFoundError.
   */
  public static final java.lang.String keyA = new LazyDecodedValue("FF61CF50A3AD5A3DE17DF70701934CAF", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyB = new LazyDecodedValue("6A3EADB45E63666C58C8F8942D0D3599", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyC = new LazyDecodedValue("64E91D641BF342E96295834BA19ACA78", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyD = new LazyDecodedValue("471F48DDB9CA77B02DC63CBA6B500D55", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyE = new LazyDecodedValue("EDB08E804C94B449C8824F1CDBE5F3B4", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyF = new LazyDecodedValue("E47E274C548CD0861454C6341376CFBE", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyG = new LazyDecodedValue("48285154253B3ABA3FF23658F4FC97B9", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyH = new LazyDecodedValue("A956B074188A86A4DF8D05A50EC03656", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyI = new LazyDecodedValue("FCEAB5E46FE2DA16783B430BBF145C77", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyJ = new LazyDecodedValue("E154A6267F7566309E148E2D1705010A", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyK = new LazyDecodedValue("E9C2A21BC18C62FA2236F119B5DE4DF2", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyL = new LazyDecodedValue("DF33C67EBCCADA56D56EB243F1713973", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  // Event suffixes used by AdEventReporter
  public static final java.lang.String keyLoadStart = new LazyDecodedValue("21773B5E23AF39846D1B5D6376F92F2F", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyLoadFinish = new LazyDecodedValue("3ED59705FB731EC6264453BD7FFA12BA", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyLoadFailed = new LazyDecodedValue("37D23A3A42D7EA04A01A1AF6BDC8125A", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  /**
   * keyClick through keyReward are sent, in order, from onBind, onShown, onImpression,
   * onDismissed, onClicked and onLeave. Each field is therefore tied to the callback that sends it
   * rather than to a callback of the same name, and renaming or reordering these fields changes
   * what those callbacks report.
   */
  public static final java.lang.String keyClick = new LazyDecodedValue("40E74BC75264FAD0B3856EDC6132D2ED", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyShow = new LazyDecodedValue("E1707190F957247636D027FDFFC609CC", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyClose = new LazyDecodedValue("B391964B5BBDA4F091626201E2AE41D1", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyExpose = new LazyDecodedValue("9B74E8DCE97C161E3C687D4BF8E33655", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyImpression = new LazyDecodedValue("8E02EED7576DEEFD392BEB26CC1893C8", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyReward = new LazyDecodedValue("8FB2B7B641F90BFA8DEFF89E7587DC3B", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyV = new LazyDecodedValue("6AA8611417999135B15275ADC68A2D58", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyW = new LazyDecodedValue("83D14B96025A056C8A2E19DEFAD8BC9B", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyX = new LazyDecodedValue("E60962C463B5184D8AA71315535D1339", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyY = new LazyDecodedValue("5C5D8B11118E222FA0653F36E7CB9B0E", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyZ = new LazyDecodedValue("BF4E620AED955336B828755CA946A4F7", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyAA = new LazyDecodedValue("ACCBC0946F387FD19BA492CF1C2E1341", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyAB = new LazyDecodedValue("1B33FDED9806E8D75E930D7AB6524F28", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyAC = new LazyDecodedValue("B50E9015DEAEC5492166EA20A27BEDE7", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyAD = new LazyDecodedValue("9879E0AB9C1144FDD75FBE2F1FCD2BCB", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyAE = new LazyDecodedValue("E817CA13A073FAE63D50D5C4B37F0C8E", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyAF = new LazyDecodedValue("5B165A750F95B03FDF3BC07018638AAE", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyAG = new LazyDecodedValue("1367B7D4126F4AD3CFE6505D8ADFA0DB", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyAH = new LazyDecodedValue("F654199B2A90E81B95D66F3654196023", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();
  public static final java.lang.String keyAI = new LazyDecodedValue("AA94C6AA7CA19F9E8DB2BB4ADDAEC9A4", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();

  /**
   * final fixes only the reference, so any class can still add or remove elements. Vector
   * synchronizes each single call but not a check-then-act sequence of calls.
   */
  public static final java.util.Vector adFieldNames;
  static
  {
    // This block sits after keyAI in the source, so it runs only once the 35 keys above have been
    // computed.
    adFieldNames = new java.util.Vector();
    // Insertion order is kept, so indexes run from 0 for icon to 9 for media, and any lookup by
    // index depends on this order.
    adFieldNames.addElement("icon");
    adFieldNames.addElement("title");
    adFieldNames.addElement("body");
    adFieldNames.addElement("social");
    adFieldNames.addElement("cta");
    adFieldNames.addElement("store");
    adFieldNames.addElement("price");
    adFieldNames.addElement("rating");
    adFieldNames.addElement("image");
    adFieldNames.addElement("media");
  }
  
  /**
   * Declared after the static block, keyAK is the last field initialized; it is built the same way
   * as the keys above.
   */
  public static final java.lang.String keyAK = new LazyDecodedValue("FC4E6997728645D50ABC70B406200E00", (byte) 11, (short) 0, MetaSchema.getInstance()).getValue();

}
