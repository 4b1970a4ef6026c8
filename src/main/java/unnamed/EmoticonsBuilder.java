package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 表情键盘的表情数据（XhsEmoticonsKeyboard 模块）。
 * 应用不带表情图片，用系统 Unicode 表情作为默认表情组。
 */
public class EmoticonsBuilder {

    private static final int[] DEFAULT_EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614,
            0x1F618, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F620, 0x1F621, 0x1F622, 0x1F623,
            0x1F625, 0x1F628, 0x1F62D, 0x1F631, 0x1F633, 0x1F637, 0x1F44D, 0x1F44F,
            0x1F44C, 0x1F64F, 0x1F4AA, 0x1F339, 0x1F382, 0x1F381, 0x1F389, 0x2764};

    private final List<EmoticonBean> emoticons;

    private EmoticonsBuilder(List<EmoticonBean> emoticons) {
        this.emoticons = Collections.unmodifiableList(emoticons);
    }

    public List<EmoticonBean> getEmoticons() {
        return emoticons;
    }

    public static class Builder {

        public EmoticonsBuilder build() {
            List<EmoticonBean> list = new ArrayList<>();
            for (int codePoint : DEFAULT_EMOJI) {
                list.add(new EmoticonBean(EmoticonBean.TYPE_NORMAL, new String(Character.toChars(codePoint))));
            }
            return new EmoticonsBuilder(list);
        }
    }
}
