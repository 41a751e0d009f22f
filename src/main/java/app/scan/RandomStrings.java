/*
 * Builds random strings by picking characters uniformly, with repetition, from a candidate set;
 * randomString uses the 62 digits and ASCII letters, and the other two methods take any set.
 */
package app.scan;

import android.text.TextUtils;

import java.util.Random;

public class RandomStrings {
    public static String randomString(int length) {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        return randomStringFrom(chars, length);
    }
    /**
     * 通过字符范围生成随机字符串
     * @param candidateChars 随机字符的候选范围
     * @param length 随机字符串字符长度
     * @return 随机字符串
     */
    public static String randomStringFrom(String candidateChars, int length) {
        // A null or empty candidate string returns null before it is converted to an array.
        if (TextUtils.isEmpty(candidateChars)) {
            return null;
        }
        return randomStringFromChars(candidateChars.toCharArray(), length);
    }

    public static String randomStringFromChars(char[] candidateChars, int length) {
        // Returns null for a null or empty set or a negative length; a length of 0 gives an empty
        // string. Each call creates a new Random.
        if (candidateChars == null || candidateChars.length == 0 || length < 0) {
            return null;
        } else {
            Random random = new Random();
            StringBuilder sb = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                sb.append(candidateChars[random.nextInt(candidateChars.length)]);
            }
            return sb.toString();
        }
    }
}
