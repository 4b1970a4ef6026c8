/*
 * Shows recommended users in a RecyclerView, one card each with a thumbnail avatar, nickname,
 * grade, follower count and a live tag. onCreateViewHolder and onBindViewHolder pass straight to
 * createHolder and bindItem, which inflate the card layout and fill a TalentViewHolder from the
 * user at that position. Each holder receives the click listeners the adapter holds at the moment
 * it is created.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.RecommendUserModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendTalentAdapter extends RecyclerView.Adapter {

    private List<RecommendUserModel.DataEntity> data;
    private Context context;
    private ImageLoader imageLoader;
    private int screenWidth;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    private LinearLayout.LayoutParams itemParams;
    private LinearLayout.LayoutParams imageParams;
    /**
     * Keeps only the most recently inflated item view; each createHolder call overwrites it.
     */
    private View itemView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns TalentViewHolder instances.
        bindItem((ClickableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecommendTalentAdapter(Context context, List<RecommendUserModel.DataEntity> data) {
        this.context = context;
        this.data = data;
        // A null list becomes an empty one, so getItemCount can call size.
        if (this.data == null) {
            this.data = new ArrayList<RecommendUserModel.DataEntity>();
        }
        // The context must be an Activity for the screen width lookup.
        screenWidth = ScreenUtil.getScreenWidth((Activity)context);
        imageLoader = ImageLoader.getInstance();
    }

    public ClickableViewHolder createHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_recommended_talent, parent, false);
        return new TalentViewHolder(itemView);

    }

    public void bindItem(ClickableViewHolder holder, int position) {
        // The avatar is requested as a 300 by 300 thumbnail URL built from the user's avatar, with
        // ic_default as the placeholder.
        TalentViewHolder talentViewHolder = (TalentViewHolder)holder;

        // 头像加载
        imageLoader.displayThumbnail(context, CommonUtils.buildThumbnailUrl(300, 300, data.get(position).getAvatar()),
                talentViewHolder.avatarView, R.mipmap.ic_default, 1, 0, 200, 200);

        // An empty or missing nickname falls back to the app's default nickname.
        if (!TextUtils.isEmpty(data.get(position).getNickName())) {
            talentViewHolder.nicknameView.setText(data.get(position).getNickName());
        } else {
            talentViewHolder.nicknameView.setText(AppInfo.getDefaultNickName());
        }

        CommonUtils.setGradeText(talentViewHolder.gradeView, data.get(position).getUserLevel());

        // For example, an attention count of 12 shows 12人关注.
        talentViewHolder.focusCountView.setText(data.get(position).getAttentionCount() + "人关注");

        // The live tag appears only for a positive room id. The else branch resets it on recycled
        // holders.
        if (data.get(position).getRoomID() > 0) {
            talentViewHolder.liveTagView.setVisibility(View.VISIBLE);
        } else {
            talentViewHolder.liveTagView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        // Holders already created keep the listener they were built with; only holders created
        // after this call get the new one.
        this.clickListener = clickListener;
    }

    public void setData(List<RecommendUserModel.DataEntity> data) {
        // Replaces the list reference without notifying. The new list must be non-null, and the
        // caller must refresh the adapter.
        this.data = data;
    }

    public List<RecommendUserModel.DataEntity> getData() {
        return data;
    }

    class TalentViewHolder extends ClickableViewHolder implements View.OnLongClickListener{

        private LinearLayout recommendLayout;
        private RelativeLayout containerLayout;
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView liveTagView;
        private TextView gradeView;
        private TextView focusCountView;

        public TalentViewHolder(View itemView) {
            // Passes the adapter's click and long-click listeners as they are at this moment.
            super(itemView, clickListener, longClickListener);

            recommendLayout = (LinearLayout)itemView.findViewById(R.id.ll_recommend);
            containerLayout = (RelativeLayout)itemView.findViewById(R.id.rl_recommend);
            avatarView = (ImageView)itemView.findViewById(R.id.iv_recommend);
            nicknameView = (TextView)itemView.findViewById(R.id.tv_nickname);
            liveTagView = (TextView)itemView.findViewById(R.id.tv_live_tag);
            gradeView = (TextView)itemView.findViewById(R.id.tv_grade);
            focusCountView = (TextView)itemView.findViewById(R.id.tv_focus_number);

        }
    }
}
