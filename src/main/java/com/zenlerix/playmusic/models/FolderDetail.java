package com.zenlerix.playmusic.models;

/**
 * A folder of the song library: its display title, full path and number of songs.
 */
public class FolderDetail {
    private String title;
    private String path;
    private int numberOfSongs;

    /**
     * Arguments are title, path and song count, in that order.
     */
    public FolderDetail(String title, String path, int numberOfSongs) {
        this.title = title;
        this.path = path;
        this.numberOfSongs = numberOfSongs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The path has no setter, so only the title and the count change after construction.
     */
    public String getPath() {
        return path;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }
}
