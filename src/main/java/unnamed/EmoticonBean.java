package unnamed;

/**
 * 表情键盘中的一个表情（XhsEmoticonsKeyboard 模块）
 */
public class EmoticonBean {

    /** 普通表情，点击插入内容 */
    public static final int TYPE_NORMAL = 0;
    /** 删除键 */
    public static final int TYPE_DELETE = 1;
    /** 空位，不处理 */
    public static final int TYPE_EMPTY = 2;

    private final int eventType;
    private final String content;

    public EmoticonBean(int eventType, String content) {
        this.eventType = eventType;
        this.content = content;
    }

    public int getEventType() {
        return eventType;
    }

    public String getContent() {
        return content;
    }
}
