/*
 * Holds a listed file's path, which MyAdapter2 reads through getPath for thumbnails and for the
 * viewer list.
 */
package adapters;

/**
 * One listed file: its path and name.
 */
public class arrayAdapter {
    private final String path;
    private final String name;

    public arrayAdapter(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }
}
