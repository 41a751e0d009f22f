/*
 * Fixed integer resource ids, kept as constants in one nested class for layouts and one for view
 * ids; nothing here computes or checks them.
 */
package app.scan;

/**
 * Resource ids used by this package.
 */
public final class AppResources3 
{
    /**
     * Layout resource ids.
     */
    public static final class Layout
    {
        /**
         * Each value is a compile-time constant, so any class that reads it gets the number copied
         * in when built and must be rebuilt if the value changes.
         */
        public static final int dialog_ask = 0x7f040056;
        
        public static final int layout_loading = 0x7f0400b2;
        
    }
    
    
    /**
     * View ids.
     */
    public static final class Id
    {
        /**
         * Every value in this class differs from the others, so a view found by one of these ids
         * can't be confused with another.
         */
        public static final int adjust_height = 0x7f0d0049;
        
        public static final int adjust_width = 0x7f0d004a;
        
        
        public static final int auto = 0x7f0d0027;
        
        public static final int dark = 0x7f0d0066;
        
        public static final int dialog_negative = 0x7f0d01d2;
        
        public static final int dialog_positive = 0x7f0d01d1;
        
        public static final int icon_only = 0x7f0d0063;
        public static final int light = 0x7f0d0067;
        
        public static final int none = 0x7f0d0016;
        
        public static final int standard = 0x7f0d0064;
        
        public static final int tv_content = 0x7f0d01d0;
        
        public static final int tv_title = 0x7f0d0179;
        
        public static final int txtMessage = 0x7f0d031f;
        
        public static final int view = 0x7f0d031e;
        
        public static final int wide = 0x7f0d0065;
    }
    
}
