package app.address;

/**
 * One intro slide: its title and the drawable name of its image.
 */
public final class SlideItem {
    private final String title;
    private final String image;

    public SlideItem(String title, String image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
