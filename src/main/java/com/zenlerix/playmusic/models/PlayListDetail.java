package com.zenlerix.playmusic.models;

/**
 * A playlist row: its name, its PlayList table id and how many songs it holds.
 */
public class PlayListDetail {
    private String title;
    private int id;
    private int numberOfSongs;

    /**
     * Arguments are title, then the PlayList table id, then the song count.
     */
    public PlayListDetail(String title, int id, int numberOfSongs) {
        this.title = title;
        this.id = id;
        this.numberOfSongs = numberOfSongs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    /**
     * The id ties this row to its PlayList table entry; change it only to match that table.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }
}
