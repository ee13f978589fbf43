/*
 * MediaCategory whose initial is always "VK" rather than the first character of its name.
 */
package app.playback2;

public class VkCategory extends MediaCategory {
    public VkCategory(long id, String name, int count, int color, String imagePath, boolean needDownload) {
        super(id, name, count, color, imagePath, needDownload);
    }

    @Override
    public java.lang.String getInitial() {
        return "VK";
    }
}
