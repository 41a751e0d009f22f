package mobi.caldador.booster.junkclean.data;

/**
 * Kinds of junk the scanner looks for; one scan task runs per requested kind.
 */
public enum JunkType {
    /**
     * The constant names are part of name() and valueOf(), so renaming one changes that text.
     */
    APPCACHE,
    ADCACHE,
    RESIDUALJUNK,
    OBSOLUTEAPK,
    MEMORYJUNK
}
