package norralix.charger.faster.booster.batterysaver.data;

import android.graphics.drawable.Drawable;

/**
 * One cell of the optimize grid: an app icon and its name.
 */
public class Item {

    private Drawable image;
    private String title;

    /**
     * Both values are set once; the item has no setters.
     */
    public Item(Drawable image, String title) {
        this.image = image;
        this.title = title;
    }

    public Drawable getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
