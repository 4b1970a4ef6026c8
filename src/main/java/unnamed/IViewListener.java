package unnamed;

/**
 * 表情页的点击与翻页回调（XhsEmoticonsKeyboard 模块）
 */
public interface IViewListener {

    void onItemClick(EmoticonBean emoticonBean);

    void onItemDisplay(EmoticonBean emoticonBean);

    void onPageSelected(int position);
}
