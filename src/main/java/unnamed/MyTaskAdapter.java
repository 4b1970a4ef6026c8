/*
 * Feeds a ListView with task rows from a list of MyTaskModel.DataEntity, where each entry becomes
 * either a section title or a task card depending on its type code. getView picks a kind through
 * getItemViewType and inflates the title or content layout only when no recycled view is given. It
 * caches the looked-up child views in a TaskViewHolder stored as the view's tag, then binds the
 * data. The kind is kept in the shared viewType field, which initViews and bindData read, so both
 * are valid only inside the getView call that set it. Callers switch between normal binding and an
 * edit mode through setEditMode and setSelectedPosition.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.MyTaskModel;

import java.util.ArrayList;
import java.util.List;

public class MyTaskAdapter extends BaseAdapter {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    /**
     * Kinds 0 to 2 come from type codes 1001, 1002 and 1003 and all use the title layout; kind 3
     * covers every other code and uses the content layout.
     */
    private static final int TYPE_KIND_0 = 0;
    private static final int TYPE_KIND_1 = 1;
    private static final int TYPE_KIND_2 = 2;
    private static final int TYPE_KIND_3 = 3;

    private int editMode = 0; // 编辑模式，0：非编辑模式；1：编辑模式
    /**
     * The default of -1 matches no row, so in edit mode no row is refreshed until a position is
     * set.
     */
    private int selectedPosition = -1; // 选中位置
    private Context context;
    /**
     * Kind of the row being built; getView sets it at the start and initViews and bindData read it
     * within the same call.
     */
    private int viewType;
    /**
     * Four, one per kind returned by getItemViewType, so the list view hands back a recycled view
     * only for a row of the same kind.
     */
    private int viewTypeCount = 4;
    private LayoutInflater inflater;
    private List<MyTaskModel.DataEntity> tasks = new ArrayList<>();
    private ImageLoader imageLoader;

    /**
     * Last computed state label, background and colour; bindStatusStyle overwrites all three on
     * every call before applying them.
     */
    private String stateText;
    private int stateBackground;
    private int stateColor;

    public MyTaskAdapter(Context context, List<MyTaskModel.DataEntity> tasks) {
        this.context = context;
        this.tasks = tasks;
        this.inflater = LayoutInflater.from(context);
        setup();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a task of type 1002 yields kind 1 and gets the title layout, while a task of
        // type 5 yields kind 3 and gets the content layout.
        return 1001 == tasks.get(position).getType() ? TYPE_KIND_0
                : 1002 == tasks.get(position).getType() ? TYPE_KIND_1
                : 1003 == tasks.get(position).getType() ? TYPE_KIND_2
                : TYPE_KIND_3;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This must run first, because initViews and bindData branch on this field rather than on
        // the position.
        viewType = getItemViewType(position);
        TaskViewHolder viewHolder;

        // Inflate only for a new row; a recycled view already carries its holder in the tag, with
        // the views of the same kind.
        if (convertView == null) {
            viewHolder = new TaskViewHolder();
            if (viewType == TYPE_KIND_0 || viewType == TYPE_KIND_1 || viewType == TYPE_KIND_2) {
                convertView = inflater.inflate(R.layout.item_task_title, null);
            } else if (viewType == TYPE_KIND_3){
                convertView = inflater.inflate(R.layout.item_task_content, null);
            }
            initViews(viewHolder, convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskViewHolder) convertView.getTag();
        }
        // 编辑模式
        if (editMode == 1) {
            // In edit mode only the selected content row is touched, and only its status button is
            // restyled; every other row is returned without rebinding.
            if (position == selectedPosition && viewType == TYPE_KIND_3) {
                refreshStatus(viewHolder, position);
            }
        } else {
            // Rows outside the current task list are returned without binding.
            if (position < tasks.size()) {
                bindData(viewHolder, position);
            }
        }

        return convertView;
    }

    /**
     * 初始化视图
     */
    private void initViews(TaskViewHolder viewHolder, View convertView, int position) {
        // A title row needs only its title view and leaves the content fields null, so bindData
        // must branch on the same kinds before touching them.
        if (viewType == TYPE_KIND_0 || viewType == TYPE_KIND_1 || viewType == TYPE_KIND_2) {
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_task_title);
        } else {
            viewHolder.iconView = (ImageView) convertView.findViewById(com.netease.nim.uikit.R.id.iv_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_describe);
            viewHolder.experienceView = (TextView) convertView.findViewById(com.netease.nim.uikit.R.id.tv_experience);
            viewHolder.moneyView = (TextView) convertView.findViewById(com.netease.nim.uikit.R.id.tv_money);
            viewHolder.commitView = (TextView) convertView.findViewById(R.id.tv_commit);
        }
    }

    /**
     * 刷新任务状态
     */
    private void refreshStatus(TaskViewHolder viewHolder, int position) {
        bindStatusStyle(viewHolder, position);
    }

    /**
     * 绑定数据
     */
    private void bindData(TaskViewHolder viewHolder, int position) {
        // TextUtils.isEmpty is true for both null and empty titles, so either case falls back to
        // the fixed label.
        if (viewType == TYPE_KIND_0 || viewType == TYPE_KIND_1 || viewType == TYPE_KIND_2) {
            if (!TextUtils.isEmpty(tasks.get(position).getTitle())) {
                viewHolder.titleView.setText(tasks.get(position).getTitle());
            } else {
                viewHolder.titleView.setText("其他任务");
            }
        } else {
            // The image URL is always the task's icon URL; only the resource passed to
            // displayImage changes with the task ID. For example, ID 6 gets ic_mytasks_comment,
            // and an unlisted ID such as 2 gets ic_default.
            if (1 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_mytasks_matching);
            } else if (5 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_mytasks_hotelcircle);
            } else if (6 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_mytasks_comment);
            } else if (7 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_my_tasks_fabulous);
            } else if (10 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_mytasks_follow);
            } else if (11 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_mytasks_share);
            } else if (12 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_mytasks_data);
            } else if (13 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_mytasks_authentication);
            } else if (16 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_mytasks_phonebinding);
            } else if (17 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_mytasks_recommend);
            } else if (18 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_mytasks_fans);
            } else if (19 == tasks.get(position).getID()) {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_mytasks_follownumber);
            } else {
                imageLoader.displayImage(context, tasks.get(position).getIconUrl(), viewHolder.iconView, R.mipmap.ic_default);
            }

            // A missing name or description falls back to a string resource.
            if (!TextUtils.isEmpty(tasks.get(position).getTitle())) {
                viewHolder.nameView.setText(tasks.get(position).getTitle());
            } else {
                viewHolder.nameView.setText(context.getString(R.string.mine_mytask1));
            }

            if (!TextUtils.isEmpty(tasks.get(position).getDescribe())) {
                viewHolder.descView.setText(tasks.get(position).getDescribe());
            } else {
                viewHolder.descView.setText(context.getString(R.string.mine_mytask2));
            }

            // String.valueOf turns the numeric experience and money values into text; an int
            // passed directly to setText would be read as a resource ID.
            viewHolder.experienceView.setText(String.valueOf(tasks.get(position).getTaskExperience()));
            viewHolder.moneyView.setText(String.valueOf(tasks.get(position).getTaskMoney()));

            bindStatusStyle(viewHolder, position);
        }
        bindFooter(viewHolder, position);
    }

    /**
     * Maps the task state to a label, text colour and background: state 1 uses mine_mytask5, state
     * 2 uses mine_mytask4, and any other value uses mine_mytask3. Both full binding and the
     * edit-mode refresh call this, so only content rows, which have commitView set, may use it.
     */
    private void bindStatusStyle(TaskViewHolder viewHolder, int position) {
        if (1 == tasks.get(position).getTaskState()) {
            stateText = context.getString(R.string.mine_mytask5);
            stateBackground = R.drawable.bg_round_rectangle_cirlce03_bgcffde00;
            stateColor = com.netease.nim.uikit.R.color.color_716200;
        } else if (2 == tasks.get(position).getTaskState()) {
            stateText = context.getString(R.string.mine_mytask4);
            stateBackground = R.drawable.bg_round_rectangle_cirlce03_bgcefefef;
            stateColor = com.netease.nim.uikit.R.color.color_999999;
        } else {
            stateText = context.getString(R.string.mine_mytask3);
            stateBackground = R.drawable.bg_round_rectangle_cirlce03_bgc95d0f9;
            stateColor = com.netease.nim.uikit.R.color.color_327DB0;
        }
        viewHolder.commitView.setText(stateText);
        // Colour and drawable are resource IDs resolved through ContextCompat.
        viewHolder.commitView.setTextColor(ContextCompat.getColor(context, stateColor));
        viewHolder.commitView.setBackgroundDrawable(ContextCompat.getDrawable(context, stateBackground));
    }

    /**
     * 绑定底部视图
     */
    private void bindFooter(TaskViewHolder viewHolder, int position) {

    }

    /**
     * 初始化
     */
    private void setup() {

    }

    /**
     * 外部接口：设置任务
     */
    public void setTasks(List<MyTaskModel.DataEntity> tasks) {
        // Replaces the list reference only; the list view shows the new list after the caller
        // calls notifyDataSetChanged.
        this.tasks = tasks;
    }

    /**
     * 外部接口：设置编辑模式
     */
    public void setEditMode(int editMode) {
        // Only the value 1 turns on edit mode; any other value makes getView bind rows normally.
        this.editMode = editMode;
    }

    /**
     * 外部接口：设置选中位置
     */
    public void setSelectedPosition(int selectedPosition) {
        // Compared with the position in getView, so it takes effect on the next redraw.
        this.selectedPosition = selectedPosition;
    }

    /**
     * Holds the child views of one inflated row and is stored as that row's tag; which fields are
     * filled depends on the row kind.
     */
    class TaskViewHolder {
        TextView titleView;
        TextView nameView;
        TextView descView;
        TextView experienceView;
        TextView moneyView;
        TextView commitView;
        ImageView iconView;

        private TaskViewHolder() {}
    }
}
