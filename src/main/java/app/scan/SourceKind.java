package app.scan;

/**
 * 源类型
 * 
 */
public class SourceKind implements TypeCodeProvider {

	/**
	 * The codes 0, 1 and 2 are the only instances; the constructor is private, so comparing by
	 * reference is enough.
	 */
	public static final SourceKind KIND_0 = new SourceKind( 0 );
	public static final SourceKind KIND_1 = new SourceKind( 1 );
	public static final SourceKind KIND_2 = new SourceKind( 2 );

	private final int code;

	private SourceKind( int code ) {
		super();
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
