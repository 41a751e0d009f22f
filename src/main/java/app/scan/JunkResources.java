package app.scan;

/**
 * Resource names used by the junk items, pointing at R.
 */
public final class JunkResources {

    public static final class Drawables {
        /**
         * Each value is the drawable or string id of the same name.
         */
        public static final int cl_junkfileicon = R.drawable.cl_junkfileicon;
        public static final int cl_junkfindericon = R.drawable.cl_junkfindericon;
        public static final int sys = R.drawable.sys;
    }

    public static final class Strings {
        public static final int system_cache_name = R.string.system_cache_name;
    }
}
