package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 聊天室顶部的成员头像行：最多显示 maxCount 个，超出时最后一格为“更多”图标，可带加号/减号格
 */
public class MemberGridHelper extends AvatarGridHelper {

    private int maxCount = Integer.MAX_VALUE;
    private boolean showAdd;
    private boolean showDelete;
    private int moreIcon;

    public MemberGridHelper(Context context, GridView gridView) {
        super(context, gridView);
        setTextVisible(false);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        gridView.setNumColumns(maxCount);
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setMoreIcon(int moreIcon) {
        this.moreIcon = moreIcon;
    }

    public void setItemWidth(int width) {
        setImageWidth(width);
    }

    public void setItemHeight(int height) {
        setImageHeight(height);
    }

    public void setHorizontalSpacing(int spacing) {
        gridView.setHorizontalSpacing(spacing);
    }

    public void setVerticalSpacing(int spacing) {
        gridView.setVerticalSpacing(spacing);
    }

    private int shownMembers() {
        return items.size() > maxCount ? maxCount - 1 : items.size();
    }

    @Override
    public int getCount() {
        return shownMembers() + (items.size() > maxCount ? 1 : 0) + (showAdd ? 1 : 0) + (showDelete ? 1 : 0);
    }

    /** 成员格子返回 {昵称, 头像}，其余格子返回 null */
    @Override
    public Object getItem(int position) {
        return position < shownMembers() ? items.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int members = shownMembers();
        if (position < members) {
            return super.getView(position, convertView, parent);
        }
        int extra = position - members;
        if (items.size() > maxCount && extra-- == 0) {
            return buildItem(null, null, moreIcon);
        }
        if (showAdd && extra-- == 0) {
            return buildItem("+", null, android.R.drawable.ic_input_add);
        }
        return buildItem("-", null, android.R.drawable.ic_delete);
    }
}
