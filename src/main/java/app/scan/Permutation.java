package app.scan;

/**
 * One step of the bitsliced circuit over a shared CipherState; the byte arrays are not used by
 * the steps in this package.
 */
interface Permutation {

    default void permute(byte[] input, byte[] output) {
    }

    default void applySbox(byte[] input, byte[] output) {
    }
}
