/*
 * Keeps a path as an ordered list of segments, built by splitting a string on "/" or from a list,
 * and changed only at its end through push and pop. Equality and hashing compare segments without
 * regard to case, and toString shows each segment in brackets.
 */
package app.scan;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用 / 分隔的路径
 */
public class SlashPath {
    ArrayList<String> segments = new ArrayList<String>();

    public SlashPath() {

    }

    /**
     * Empty pieces are dropped, so "/a//b/" gives [a, b], and null or "" gives an empty path.
     */
    public SlashPath(String path) {
        if (path != null) {
            String[] s = path.split("/");
            if (s != null) {
                for (String ss : s) {
                    if (ss.length() > 0) {
                        segments.add(ss);
                    }
                }
            }
        }
    }

    /**
     * Elements are copied exactly as given; unlike the string constructor, this one keeps empty
     * strings.
     */
    public SlashPath(List<String> elements) {
        segments.addAll(elements);
    }


    /**
     * Segments compare without regard to case, so equal paths may differ in case. hashCode also
     * ignores case to match.
     */
    private boolean segmentEquals(String ss1, String ss2) {
        return ss1.equalsIgnoreCase(ss2);
    }

    public String getSegment(int i) {
        return segments.get(i);
    }

    /**
     * The copy has its own list, so push or pop on it leaves this path unchanged.
     */
    public SlashPath copy() {
        SlashPath p = new SlashPath();
        p.segments.addAll(this.segments);
        return p;
    }

    public void push(String s) {
        segments.add(s);
    }

    public List<String> toList() {
        return new ArrayList<String>(segments);
    }

    /**
     * pop on an empty path does nothing, and peek on an empty path returns null.
     */
    public void pop() {
        if (!segments.isEmpty()) {
            segments.remove(segments.size() - 1);
        }
    }

    public String peek() {
        if (!segments.isEmpty()) {
            return segments.get(segments.size() - 1);
        }
        return null;
    }

    public int size() {
        return segments.size();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof SlashPath) {
            SlashPath p = (SlashPath) obj;
            // Paths of different length are never equal; paths of equal length are compared
            // segment by segment through segmentEquals.
            if (p.size() == size()) {
                result = true;
                for (int i = 0; i < size(); i++) {
                    if (!segmentEquals(getSegment(i), p.getSegment(i))) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        int h = 1;
        for (String s : segments) {
            int sh = 0;
            for (int i = 0; i < s.length(); i++) {
                // Each char is folded to upper case and then to lower case, the same folding
                // equalsIgnoreCase applies. So ["A"] and ["a"] both give sh 97 and h = 31 * 1 + 97
                // = 128, and an empty path hashes to 1.
                sh = 31 * sh + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
            }
            h = 31 * h + sh;
        }
        return h;
    }

    /**
     * Example: [a, b] gives "[a][b]", and an empty path gives an empty string.
     */
    protected String toBracketedString() {
        StringBuilder sb = new StringBuilder();
        for (String s : segments) {
            sb.append("[").append(s).append("]");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toBracketedString();
    }
}
