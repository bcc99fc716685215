package unnamed;

/** One video of the video list; date is in ms, width/height/date null when unknown. */
public class Video {
    private final String id;
    private final String title;
    private final String description;
    private final String duration;
    private final String durationFormatted;
    private final Integer width;
    private final Integer height;
    private final boolean pic;
    private final Long date;
    private final String siteId;
    private final String siteName;

    public Video(String id, String title, String description, String duration, String durationFormatted, Integer width, Integer height, boolean pic, Long date, String siteId, String siteName) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.durationFormatted = durationFormatted;
        this.width = width;
        this.height = height;
        this.pic = pic;
        this.date = date;
        this.siteId = siteId;
        this.siteName = siteName;
    }

    public String id() {
        return id;
    }

    public String title() {
        return title;
    }

    public String durationFormatted() {
        return durationFormatted;
    }

    /** Whether the video has a thumbnail picture. */
    public boolean pic() {
        return pic;
    }

    public Long date() {
        return date;
    }

    public String siteName() {
        return siteName;
    }
}
