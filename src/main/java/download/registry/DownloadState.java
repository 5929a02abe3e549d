/*
 * Static lists of tag strings and threads, held as global shared state.
 */
package download.registry;

import java.util.ArrayList;
import java.util.List;

public class DownloadState {
    public static List<String> tags = new ArrayList<>();
    public static List<Thread> threads = new ArrayList<>();
}
