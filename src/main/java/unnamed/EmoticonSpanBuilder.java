package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * 表情文字的显示。表情键盘输入的是 Unicode 表情，文字本身即可显示，故保留原文及已有的@等样式。
 */
public class EmoticonSpanBuilder {

    public static Spannable build(Context context, String content, Spannable span, int width, int height) {
        return span != null ? span : new SpannableString(content == null ? "" : content);
    }

    public static void build(Context context, TextView view, String content, Spannable span, int width, int height) {
        view.setText(build(context, content, span, width, height));
    }

    public static void buildAt(Context context, TextView view, String content, Spannable span, int width, int height) {
        build(context, view, content, span, width, height);
    }

    public static Spannable buildSpan(Context context, String content, Spannable span, int width, int height) {
        return build(context, content, span, width, height);
    }

    public static Spannable buildSpannable(Context context, String content, Spannable span, int width, int height) {
        return build(context, content, span, width, height);
    }

    public static Spannable buildEmoticonSpan(Context context, String content, Spannable span, int width, int height) {
        return build(context, content, span, width, height);
    }

    public static Spannable buildSpan(Context context, String content) {
        return build(context, content, null, 0, 0);
    }
}
