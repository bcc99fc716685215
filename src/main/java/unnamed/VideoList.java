package unnamed;

import java.util.ArrayList;

/** The video list, with the token thumbnail loads send as the GALLERY_TOKEN header. */
public class VideoList {
    private final String token;
    private final int total;
    private final ArrayList<Video> videos;

    public VideoList(String token, int total, ArrayList<Video> videos) {
        this.token = token;
        this.total = total;
        this.videos = videos;
    }

    public String token() {
        return token;
    }

    public ArrayList<Video> videos() {
        return videos;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
