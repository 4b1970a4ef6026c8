package unnamed;

/**
 * 聊天键盘底部的功能项（编号、图标资源名、名称）
 */
public class ChatFunctionItem {
    private int id;
    private String iconName;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
