/*
 * Shows search recommendations as square tiles, each with a rounded avatar, a text line and a live
 * tag, using the same card layout as the recommended talent list. The constructor derives tile and
 * text widths from a third of the screen width, and each RecommendViewHolder applies them.
 * bindItem then loads the avatar, the text and the live tag state for the position. The grade and
 * follower-count views of the shared layout are hidden when each holder is built.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.SearchRecommendModel;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_FIRST = 0;
    public static final int VIEW_TYPE_SECOND = 1;
    public static final int VIEW_TYPE_THIRD = 2;

    private List<SearchRecommendModel> data;
    private Context context;
    private ImageLoader imageLoader;
    private int screenWidth;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    private LinearLayout.LayoutParams squareParams;
    private LinearLayout.LayoutParams textParams;
    private int squareSize;
    private int textWidth;
    private int listType;
    private View itemView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClickableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SearchRecommendAdapter(Context context, int listType, List<SearchRecommendModel> data) {
        this.context = context;
        this.data = data;
        this.listType = listType;

        // A null list becomes an empty one, so getItemCount can call size.
        if (this.data == null) {
            this.data = new ArrayList<SearchRecommendModel>();
        }

        // The context must be an Activity for the screen width lookup.
        screenWidth = ScreenUtil.getScreenWidth((Activity)context);
        // Example: a 1080px screen at density 3 gives 360 - 45 = 315px squares and 360 - 30 =
        // 330px text rows.
        squareSize = screenWidth/3 - ScreenUtil.dp2px(context, 15f);

        textWidth = screenWidth/3 - ScreenUtil.dp2px(context, 10f);
        imageLoader = ImageLoader.getInstance();
    }

    public ClickableViewHolder createHolder(ViewGroup parent, int viewType) {
        // Reuses the card layout of the recommended talent list.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_recommended_talent, parent, false);
        return new RecommendViewHolder(itemView);
    }

    public void bindItem(ClickableViewHolder holder, int position) {
        // The avatar is a 200 by 200 thumbnail drawn with 2dp rounded corners, with ic_default as
        // the placeholder.
        RecommendViewHolder recommendViewHolder = (RecommendViewHolder)holder;

        // 头像加载
        imageLoader.displayRoundedImage(context, CommonUtils.buildThumbnailUrl(200, 200, data.get(position).getAvatar()),
                recommendViewHolder.avatarView, ScreenUtil.dp2px(context, 2f), R.mipmap.ic_default);

        // The text line shows getOther, not a nickname, and has no fallback for an empty value.
        recommendViewHolder.nicknameView.setText(data.get(position).getOther());

        // The live tag, hidden at creation, is shown again only for a positive room id.
        if (data.get(position).getRoomId() > 0) {
            recommendViewHolder.liveTagView.setVisibility(View.VISIBLE);
        } else {
            recommendViewHolder.liveTagView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        // Holders already created keep the listener they were built with.
        this.clickListener = clickListener;
    }

    public void setData(List<SearchRecommendModel> data) {
        // Replaces the list without notifying. The new list must be non-null, and the caller must
        // refresh the adapter.
        this.data = data;
    }

    public List<SearchRecommendModel> getData() {
        return data;
    }

    class RecommendViewHolder extends ClickableViewHolder implements View.OnLongClickListener{

        private LinearLayout recommendLayout;
        private RelativeLayout containerLayout;
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView liveTagView;
        private TextView gradeView;
        private TextView focusCountView;

        public RecommendViewHolder(View itemView) {
            // Passes the adapter's click and long-click listeners as they are at this moment.
            super(itemView, clickListener, longClickListener);
            recommendLayout = (LinearLayout)itemView.findViewById(R.id.ll_recommend);
            containerLayout = (RelativeLayout)itemView.findViewById(R.id.rl_recommend);
            avatarView = (ImageView)itemView.findViewById(R.id.iv_recommend);
            nicknameView = (TextView)itemView.findViewById(R.id.tv_nickname);
            liveTagView = (TextView)itemView.findViewById(R.id.tv_live_tag);
            gradeView = (TextView)itemView.findViewById(R.id.tv_grade);
            focusCountView = (TextView)itemView.findViewById(R.id.tv_focus_number);
            // This list does not use the shared layout's grade and count views.
            gradeView.setVisibility(View.GONE);
            focusCountView.setVisibility(View.GONE);
            liveTagView.setVisibility(View.GONE);

            // The container takes the square size and the outer layout the text width. Each holder
            // makes its own params, and the adapter fields keep only the last pair.
            textParams = new LinearLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            squareParams = new LinearLayout.LayoutParams(squareSize, squareSize);
            containerLayout.setLayoutParams(squareParams);
            recommendLayout.setLayoutParams(textParams);

        }
    }

}
