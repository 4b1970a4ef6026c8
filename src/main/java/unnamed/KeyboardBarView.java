package unnamed;

/**
 * 带表情面板的键盘栏（XhsEmoticonsKeyboard 模块）
 */
public interface KeyboardBarView {

    void setBuilder(EmoticonsBuilder builder);
}
