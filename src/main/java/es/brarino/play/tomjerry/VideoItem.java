/*
 * Immutable holder for one search result: the video's id, its title and the URL of its thumbnail,
 * as filled in by the YouTube search.
 */
package es.brarino.play.tomjerry;

public class VideoItem {
    private final String id;
    private final String title;
    private final String thumbnailURL;

    public VideoItem(String id, String title, String thumbnailURL) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }
}
