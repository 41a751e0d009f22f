/*
 * Plain holder that pairs a label and a name with a path string.
 */
package app.scan;

public class PathInfo {
    public String label;
    public String name;
    public String path;
}
