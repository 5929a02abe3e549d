package app.model;

/**
 * One intruder photo in the camera folder: its file name, full path, the date and the app label
 * read from the name (label-yyyy-MM-dd_HH.mm.ss.jpg).
 */
public class FileItem {
    public String fileName;
    public String path;
    public String date;
    public String baseName;
}
