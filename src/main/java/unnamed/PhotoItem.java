package unnamed;

import java.io.Serializable;

/** 相册/预览用的图片项 */
public class PhotoItem implements Serializable {
    private String path;
    private boolean selected;

    public PhotoItem() {
    }

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
