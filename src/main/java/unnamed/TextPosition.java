package unnamed;

/**
 * 头像网格里名字相对头像的位置
 */
public enum TextPosition {
    TOP, BOTTOM
}
