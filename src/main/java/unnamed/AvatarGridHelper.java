package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像网格：每项为 {昵称, 头像地址}，可带名字，编辑状态下头像上显示删除标记
 */
public class AvatarGridHelper extends BaseAdapter {

    protected final Context context;
    protected final GridView gridView;
    protected List<String[]> items = new ArrayList<String[]>();
    private boolean textVisible = true;
    private float textSize = 12f;
    private int textColor = 0xFF2F2F2F;
    private boolean editable;
    protected int imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private TextPosition textPosition = TextPosition.BOTTOM;

    public AvatarGridHelper(Context context, GridView gridView) {
        this.context = context;
        this.gridView = gridView;
        gridView.setAdapter(this);
    }

    public void setData(List<String[]> items) {
        this.items = items == null ? new ArrayList<String[]>() : items;
        notifyDataSetChanged();
    }

    public void setNumColumns(int columns) {
        gridView.setNumColumns(columns);
    }

    public void setSpacing(int spacing) {
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
    }

    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setTextPosition(TextPosition textPosition) {
        this.textPosition = textPosition;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String[] item = items.get(position);
        return buildItem(item[0], item.length > 1 ? item[1] : null, 0);
    }

    /** 一个格子：头像（或图标 iconRes）加名字 */
    protected View buildItem(String name, String avatar, int iconRes) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (iconRes != 0) {
            image.setImageResource(iconRes);
        } else {
            Glide.with(context).load(avatar).into(image);
        }
        cell.addView(image, new LinearLayout.LayoutParams(imageWidth, imageHeight));
        if (textVisible && name != null) {
            TextView text = new TextView(context);
            text.setText(editable ? name + " ×" : name);
            text.setTextSize(textSize);
            text.setTextColor(textColor);
            text.setSingleLine(true);
            cell.addView(text, textPosition == TextPosition.TOP ? 0 : 1);
        }
        return cell;
    }
}
