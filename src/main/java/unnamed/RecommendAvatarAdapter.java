/*
 * Shows a grid of avatar tiles, each with an image and a nickname, drawn from one of two lists.
 * The first constructor binds activity participants. The second also takes a data type, and only
 * when that type equals TYPE_RECOMMEND_USER do getCount, getItem and bindView read recommendUsers
 * instead of joinPeople. Each new tile inflates item_activite_avater_list and receives the shared
 * size params, so the container is imageSize wide by containerHeight tall and the image is an
 * imageSize square.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.ActivityDetailModel;
import com.alvetia.lovehotel.model.RecommendUserModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendAvatarAdapter extends BaseAdapter {

    /**
     * Compared against dataType to choose the recommended-user list; any other value, or null,
     * selects joinPeople.
     */
    public static final String TYPE_RECOMMEND_USER = "RecommendUser";
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<ActivityDetailModel.DataEntity.JoinPeopleEntity> joinPeople = new ArrayList<>();
    private List<RecommendUserModel.DataEntity> recommendUsers = new ArrayList<>();
    private LinearLayout.LayoutParams imageParams;
    private LinearLayout.LayoutParams containerParams;
    private boolean circleImage = false;
    private int imageSize;
    private int containerHeight;
    /**
     * Null after the first constructor, which leaves every lookup on joinPeople.
     */
    private String dataType;

    public RecommendAvatarAdapter(Context context, List<ActivityDetailModel.DataEntity.JoinPeopleEntity> joinPeople, int imageSize, int height, boolean isCircleImage) {
        this.mContext = context;
        this.joinPeople = joinPeople;
        this.imageSize = imageSize;
        this.containerHeight = height;
        this.circleImage = isCircleImage;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        initImageParams();
        initContainerParams();
    }

    /**
     * Leaves joinPeople as the empty list from its initializer. Which list is read depends on
     * dataType.
     */
    public RecommendAvatarAdapter(Context context, List<RecommendUserModel.DataEntity> recommendUsers, int imageSize, int height, boolean isCircleImage, String dataType) {
        this.mContext = context;
        this.recommendUsers = recommendUsers;
        this.imageSize = imageSize;
        this.containerHeight = height;
        this.circleImage = isCircleImage;
        this.dataType = dataType;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        initImageParams();
        initContainerParams();
    }

    @Override
    public int getCount() {
        // The count here and the list bound in bindView come from the same check, so positions
        // always index the list being counted.
        return (!TextUtils.isEmpty(dataType) && TextUtils.equals(dataType, TYPE_RECOMMEND_USER)) ? recommendUsers.size() : joinPeople.size();
    }

    @Override
    public Object getItem(int position) {
        return (!TextUtils.isEmpty(dataType) && TextUtils.equals(dataType, TYPE_RECOMMEND_USER)) ? recommendUsers.get(position) : joinPeople.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_activite_avater_list,parent,false);
            initViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }


    private void bindView(ViewHolder holder, int position) {
        if (!TextUtils.isEmpty(dataType) && TextUtils.equals(dataType, TYPE_RECOMMEND_USER)) {
            // Circle mode loads a 100 by 100 thumbnail with a circular frame. Otherwise it loads a
            // 350 by 350 thumbnail with ic_default as the fallback.
            if (circleImage) {
                imageLoader.displayWithCircleFrame(mContext, CommonUtils.buildThumbnailUrl(100, 100, recommendUsers.get(position).getAvatar()), holder.image, R.mipmap.ic_default_circle_avater, 0, 0);
            } else {
                imageLoader.displayImage(mContext, CommonUtils.buildThumbnailUrl(350, 350, recommendUsers.get(position).getAvatar()), holder.image, R.mipmap.ic_default);
            }
            holder.nicknameText.setText(recommendUsers.get(position).getNickName());
        } else {
            if (circleImage) {
                imageLoader.displayWithCircleFrame(mContext, CommonUtils.buildThumbnailUrl(100, 100, joinPeople.get(position).getAvatar()), holder.image, R.mipmap.ic_default_circle_avater, 0, 0);
            } else {
                imageLoader.displayImage(mContext, CommonUtils.buildThumbnailUrl(350, 350, joinPeople.get(position).getAvatar()), holder.image, R.mipmap.ic_default);
            }
            // Participant entries expose their nickname through getNikeName.
            holder.nicknameText.setText(joinPeople.get(position).getNikeName());
        }
    }

    public void initViews(ViewHolder holder, View row) {
        holder.container = (LinearLayout) row.findViewById(R.id.ll_layout);
        holder.image = (ImageView) row.findViewById(R.id.public_imageView);
        holder.nicknameText = (TextView) row.findViewById(R.id.tv_nickname);

        // For example, imageSize 120 and containerHeight 160 give a 120 by 160 container holding a
        // 120 by 120 image, which CENTER_CROP scales to fill and crops.
        holder.container.setLayoutParams(containerParams);
        holder.image.setLayoutParams(imageParams);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void initImageParams() {
        imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
    }

    private void initContainerParams() {
        // The width follows imageSize, so a tile is exactly as wide as its image.
        containerParams = new LinearLayout.LayoutParams(imageSize, containerHeight);
    }

    public void setJoinPeople(List<ActivityDetailModel.DataEntity.JoinPeopleEntity> joinPeople) {
        this.joinPeople = joinPeople;
    }

    public void setCircleImage(boolean circleImage) {
        this.circleImage = circleImage;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
        // Rebuilt params apply only to tiles created after this call, while existing tiles keep
        // the previous instance. setContainerHeight behaves the same way.
        initImageParams();
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
        initContainerParams();
    }

    public void setRecommendUsers(List<RecommendUserModel.DataEntity> recommendUsers) {
        this.recommendUsers = recommendUsers;
    }

    public void setDataType(String dataType) {
        // Switching the type changes which list getCount and bindView read, so the matching list
        // must already be set.
        this.dataType = dataType;
    }

    public class ViewHolder{
        LinearLayout container;
        ImageView image;
        TextView nicknameText;

        protected ViewHolder() {
        }
    }
}
