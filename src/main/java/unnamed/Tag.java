package unnamed;

/** TagView 的一个标签及其样式 */
public class Tag {
    public String text;
    public int textColor;
    public int textColorPressed;
    public int backgroundColor;
    public int borderColor;
    public float textSize = 14;
    public float radius;
    public int horizontalPadding;
    public boolean isDeletable;
    public boolean clickable = true;

    public Tag(String text) {
        this.text = text;
    }
}
