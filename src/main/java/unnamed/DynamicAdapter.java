/*
 * Binds a list of activity posts to recycled list rows, each showing the poster's avatar, the
 * post's text fields, counters for likes, joins and comments, and an image grid whose columns and
 * size depend on how many image URLs the post carries. Pixel sizes are worked out once from the
 * activity's screen width and reused by every row. Tapping the like area sends a like or unlike
 * request; the shared callback then flips the tapped post's cached flag and count, switches to
 * partial mode and calls notifyDataSetChanged, so getView refreshes only that row's counters and
 * icons. The fields liked and position carry the tapped post's state from the click to the
 * callback, so state is held for one like request at a time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.near.ActivityPlaceActivity;
import com.alvetia.lovehotel.model.NearDynamicModel;
import com.alvetia.lovehotel.view.AutoHeightGridView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class DynamicAdapter extends BaseAdapter {

    /**
     * In full mode every row is bound from scratch; in partial mode only the row at the stored
     * position gets the light rebind of counters and icons.
     */
    public static final int MODE_FULL = 1;
    public static final int MODE_PARTIAL = 2;


    private Context context;
    private List<NearDynamicModel.DataEntity> data;
    private LayoutInflater inflater;
    /**
     * Holds the comma-separated image string of the row most recently given a full bind,
     * overwritten on each full bind.
     */
    private String images;
    private OnLoginRequiredListener loginListener;

    private int mode = MODE_FULL;
    /**
     * Index of the post whose like area was tapped last, read by the request callback and by
     * getView in partial mode.
     */
    private int position;
    private int columnCount = 3;     // 动态图片显示列数
    /**
     * Avatar width plus 40dp, the horizontal space subtracted from the screen width in every image
     * size formula.
     */
    private int columnWidth;
    private int tripleImageSize; // 三列显示的图片大小
    private int doubleImageSize;
    private int singleImageHeight;
    private int singleImageWidth;
    private int screenWidth;
    private int imageSize;
    private int gridSpacing;

    private boolean clickable = true;

    /**
     * Both the photo list and the single item are rebuilt on each grid tap, so their initial
     * values are only placeholders.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
    private PhotoItem photo = new PhotoItem();

    /**
     * Reassigned on every image bind and handed to that row's grid adapter.
     */
    private List<String> photoUrls;
    private LinearLayout.LayoutParams imageParams;
    private LinearLayout.LayoutParams gridParams;

    /**
     * Like state of the tapped post as captured at click time; the callback flips it and uses the
     * new value to decide whether the count goes up or down.
     */
    private boolean liked; //当前点赞状态

    private HttpManager requestHelper;

    /**
     * One callback is shared by all like taps. Only ResultCode 1000 changes anything; any other
     * code leaves the data untouched, and a parse failure shows a retry toast.
     */
    DataCallback requestCallback = new DataCallback() {
        @Override
        public void notNet(int code) {
            LogUtils.showToast(context, "网络连接失败");
        }

        @Override
        public void getDataSuccess(int code, String msg) {
            try {
                JSONObject object = new JSONObject(msg);
                int resultCode = object.optInt("ResultCode");
                if (resultCode == 1000) {
                    setMode(DynamicAdapter.MODE_PARTIAL);
                    setPosition(position);
                    // The post's flag is set to the opposite of the captured state before liked is
                    // flipped, so both end up holding the new state.
                    data.get(position).setDynamicLike(!liked);
                    liked = !liked;
                    // Liked now holds the new state, so true means a like was added. For example,
                    // captured false with count 5 becomes true with count 6.
                    if (liked) {
                        data.get(position).setDynamicLikeCount(data.get(position).getDynamicLikeCount() + 1);
                    } else {
                        data.get(position).setDynamicLikeCount(data.get(position).getDynamicLikeCount() - 1);
                    }
                    // Mode stays partial after this, so later redraws of the same row whose holder
                    // still shows it also take the light path until setMode is called again.
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.showToast(context, "未连接，请重试");
            }
        }

        @Override
        public void getDataFail(int code, String msg) {
            LogUtils.showToast(context, "未连接，请重试");
        }
    };

    /**
     * The context must be an Activity, because initSizes casts it to read the screen width.
     */
    public DynamicAdapter(Context context, List<NearDynamicModel.DataEntity> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);

        requestHelper = HttpManager.getInstance(context);

        initSizes();
    }

    @Override
    public int getCount() {
        // Row count is the list size, so the list must be non-null.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        DynamicViewHolder holder;
        // A new row inflates the layout, looks up each child view once, fixes the avatar's border
        // and size, and stores the holder in the view's tag for reuse.
        if (convertView == null) {
            holder = new DynamicViewHolder();
            convertView = inflater.inflate(R.layout.item_near_activity, null);

            holder.ivAvatar = (RoundedImageView) convertView.findViewById(R.id.imageView);
            holder.gridContainer = convertView.findViewById(R.id.include_gridview);
            holder.gridView = (AutoHeightGridView) convertView.findViewById(R.id.gv_photo);
            holder.activityLayout = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_activity);
            holder.tvCost = (TextView) convertView.findViewById(R.id.tv_activity_cost);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_activity_title);
            holder.tvPublisher = (TextView) convertView.findViewById(R.id.tv_activity_publisher);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_activity_time);
            holder.tvPlace = (TextView) convertView.findViewById(R.id.tv_activity_place);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_activity_distance);
            holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_activity_status);
            holder.tvHotel = (TextView) convertView.findViewById(R.id.tv_activity_hotel);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_activity_status);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_praise);
            holder.joinLayout = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_join);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_comment);

            holder.ivPraise = (ImageView) convertView.findViewById(R.id.iv_dynamic_praise);
            holder.tvPraiseCount = (TextView) convertView.findViewById(R.id.tv_dynamic_praise);
            holder.ivJoin = (ImageView) convertView.findViewById(R.id.iv_dynamic_join);
            holder.tvJoinCount = (TextView) convertView.findViewById(R.id.tv_dynamic_join);
            holder.ivComment = (ImageView) convertView.findViewById(R.id.iv_dynamic_comment);
            holder.tvCommentCount = (TextView) convertView.findViewById(R.id.tv_dynamic_comment);
            holder.dividerView = convertView.findViewById(R.id.line_view);

            holder.ivAvatar.setBorderWidth(context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_1));
            holder.ivAvatar.setBorderColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_E9E9E9));

            // Every avatar shares one square params object, one seventh of the screen width on
            // each side.
            holder.ivAvatar.setLayoutParams(imageParams);

            convertView.setTag(holder);
        } else {
            holder = (DynamicViewHolder) convertView.getTag();
        }

        if (mode == MODE_PARTIAL) {
            // The light rebind is only used when this is the tapped row and the recycled view was
            // last fully bound to that same row. If the tapped row is 3 but the view last showed
            // row 10, it still holds row 10's text and images, so it gets a full bind.
            if (position == this.position && holder.boundPosition == position) {
                bindPartialItem(holder, position);
            } else {
                bindFullItem(holder, position);
            }
        } else if (mode == MODE_FULL) {
            bindFullItem(holder, position);
        }

        return convertView;
    }

    /**
     * Listeners are attached again on every full bind, replacing the previous ones, so each
     * closure captures the row currently shown.
     */
    private void bindClickListeners(final DynamicViewHolder holder, final int position) {
        holder.tvHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openUserProfile(context, "" + data.get(position).getUserID());
            }
        });

        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored user_id of "0" counts as logged out: no request is sent, and the
                // optional listener is told instead.
                if ("0".equals(UserInfoDao.getUserString("user_id"))) {
                    if (loginListener != null) {
                        loginListener.onLoginRequired();
                    }
                } else {
                    ArrayMap<String, String> params = new ArrayMap<String, String>();
                    params.put("focusType", "Activity");
                    params.put("userID", UserInfoDao.getUserString("user_id"));
                    params.put("targetID", data.get(position).getDynamicID() + "");
                    // The shared HttpManager is reset to uninitialised headers and POST before
                    // every request, because other callers may have changed it.
                    requestHelper.setHeadersInitialized(false);
                    requestHelper.setMethod(HttpManager.HttpMethod.POST);

                    // Captured before the request, because the current flag chooses the endpoint
                    // and the callback derives the new state from it.
                    liked = data.get(position).isDynamicLike();
                    DynamicAdapter.this.position = position;

                    if (liked) {
                        requestHelper.requestWithParams(ApiUrls.focusCancel, params, requestCallback);
                    } else {
                        requestHelper.requestWithParams(ApiUrls.focusFocus, params, requestCallback);
                    }
                }
            }
        });

        holder.tvPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The place screen gets the place and distance text exactly as displayed, and only
                // opens while setClickable has not turned taps off.
                if (clickable) {
                    Intent intent = new Intent(context, ActivityPlaceActivity.class);
                    intent.putExtra("place", holder.tvPlace.getText().toString());
                    intent.putExtra("distance", holder.tvDistance.getText().toString());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Sets every view from the post at this index, then the images, icons and listeners, and only
     * then records boundPosition, which the partial check relies on.
     */
    private void bindFullItem(final DynamicViewHolder holder, final int position) {
        // The avatar thumbnail is requested at 130 by 130, with a colour resource as the
        // placeholder.
        ImageLoader.getInstance().displayImage(context,
                CommonUtils.buildThumbnailUrl(130, 130, data.get(position).getAvatar()),
                holder.ivAvatar, com.netease.nim.uikit.R.color.color_F2F2F2);
        holder.ivAvatar.setOval(false);
        holder.ivAvatar.setCornerRadius(ScreenUtils.dpToPx(context, 5.0F));

        holder.tvHotel.setText(data.get(position).getBuildingName());
        holder.tvStatus.setText(data.get(position).getStatus());
        holder.tvTitle.setText(data.get(position).getTitle());

        String timeStr = TimeUtil.formatTime(data.get(position).getCreateDate());
        // When the formatted time is empty the TextView keeps whatever text it already had.
        if (!TextUtils.isEmpty(timeStr)) {
            holder.tvTime.setText(timeStr);
        }

        holder.tvCost.setText(data.get(position).getCostTypeName());
        holder.tvPublisher.setText(data.get(position).getNickName());
        holder.tvPlace.setText(data.get(position).getAddress());
        holder.tvDistance.setText(CommonUtils.formatDistanceInCity(data.get(position).getDistance()));
        holder.tvPraiseCount.setText(data.get(position).getDynamicLikeCount() + "");
        holder.tvJoinCount.setText(data.get(position).getJoinCount() + "");
        holder.tvCommentCount.setText(data.get(position).getCommentCount() + "");

        images = data.get(position).getImages();
        bindImages(holder, images);

        if (data.get(position).isDynamicLike()) {
            holder.ivPraise.setImageResource(R.mipmap.ic_interest_selected);
        } else {
            holder.ivPraise.setImageResource(R.mipmap.ic_interest_normal);
        }

        if (data.get(position).isIsJoin()) {
            holder.ivJoin.setImageResource(R.mipmap.ic_join_selected);
        } else {
            holder.ivJoin.setImageResource(R.mipmap.ic_join_normal);
        }

        bindClickListeners(holder, position);
        // Marks the holder as showing this row, which lets a later partial pass update it in
        // place.
        holder.boundPosition = position;
    }

    /**
     * Updates only the three counters and the like and join icons; avatar, text fields and the
     * image grid keep what the last full bind set.
     */
    private void bindPartialItem(DynamicViewHolder holder, int position) {
        holder.tvJoinCount.setText(data.get(position).getJoinCount() + "");
        holder.tvCommentCount.setText(data.get(position).getCommentCount() + "");
        holder.tvPraiseCount.setText(data.get(position).getDynamicLikeCount() + "");

        if (data.get(position).isDynamicLike()) {
            holder.ivPraise.setImageResource(R.mipmap.ic_interest_selected);
        } else {
            holder.ivPraise.setImageResource(R.mipmap.ic_interest_normal);
        }

        if (data.get(position).isIsJoin()) {
            holder.ivJoin.setImageResource(R.mipmap.ic_join_selected);
        } else {
            holder.ivJoin.setImageResource(R.mipmap.ic_join_normal);
        }
    }

    /**
     * For a 1080 px screen at 3 px per dp: imageSize 154, gridSpacing 15, columnWidth 274,
     * tripleImageSize (1080 - 274 - 30) / 3 = 258, singleImageHeight 806 * 3 / 4 = 604,
     * singleImageWidth 806 * 14 / 30 = 376, doubleImageSize 258 * 4 / 3 * 2 + 15 = 703. Integer
     * division is applied left to right, so the 4 / 3 step truncates before doubling.
     */
    private void initSizes() {
        // Throws ClassCastException if the adapter was built with a context that is not an
        // Activity.
        screenWidth = ScreenUtils.getActivityScreenWidth((Activity) context);
        imageSize = screenWidth / 7;
        imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        gridSpacing = ScreenUtils.dpToPx(context, 5.0F);
        columnWidth = ScreenUtils.dpToPx(context, 40.0F) + imageSize;
        tripleImageSize = (screenWidth - columnWidth - ScreenUtils.dpToPx(context, 10.0F)) / 3;
        singleImageHeight = (screenWidth - columnWidth) * 3 / 4;    // 宽高比
        singleImageWidth = (screenWidth - columnWidth) * 14 / 30;
        doubleImageSize = tripleImageSize * 4 / 3 * 2 + gridSpacing;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged to redraw.
     */
    public void setData(List<NearDynamicModel.DataEntity> data) {
        this.data = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Maps server cost keys to display labels; any other key gives an empty string, and a null key
     * throws NullPointerException.
     */
    private String formatCostType(String costType) {
        String cost = "";
        if (costType.equals("Free")) {
            cost = "免费";
        } else if (costType.equals("AA")) {
            cost = "AA";
        } else if (costType.equals("PayBySponsor")) {
            cost = "发起人付";
        } else if (costType.equals("PayByParticipants")) {
            cost = "参与人付";
        }
        return cost;
    }

    /**
     * Grid shape by URL count: none hides the grid; 1 uses one column; 4 is a two-column square of
     * doubleImageSize; 3, or 5 and up, uses three columns with wrapped height; 2 uses two columns
     * in one row, e.g. 703 wide and (703 - 15) / 2 = 344 high. A string of only commas splits into
     * zero URLs and falls into the two-column branch.
     */
    private void bindImages(DynamicViewHolder holder, String images) {

        if (TextUtils.isEmpty(images)) {
            holder.gridContainer.setVisibility(View.GONE);
        } else {
            holder.gridContainer.setVisibility(View.VISIBLE);

            // Entries are not trimmed here, so spaces after commas reach the grid adapter; only
            // the preview list below trims them.
            final String[] urls = images.split(",");
            photoUrls = new ArrayList<>();
            Collections.addAll(photoUrls, urls);

            if (1 == photoUrls.size()) {    //单独处理单张图片情况
                columnCount = 1;
                holder.gridView.setNumColumns(columnCount);
                gridParams = new LinearLayout.LayoutParams(singleImageHeight, singleImageWidth);
            } else if (4 == photoUrls.size()) {     //单独处理四张图片情况
                columnCount = 2;
                holder.gridView.setNumColumns(columnCount);
                gridParams = new LinearLayout.LayoutParams(doubleImageSize, doubleImageSize);
            } else if(photoUrls.size() > 2) {
                columnCount = 3;
                holder.gridView.setNumColumns(columnCount);
                gridParams = new LinearLayout.LayoutParams(tripleImageSize * 3 + gridSpacing * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                columnCount = 2;
                holder.gridView.setNumColumns(columnCount);
                gridParams = new LinearLayout.LayoutParams(doubleImageSize, (doubleImageSize - gridSpacing) / 2);
            }
            holder.gridView.setLayoutParams(gridParams);
            // Each holder creates its grid adapter once and afterwards only swaps in the new URL
            // list and refreshes it.
            if (holder.photoAdapter == null) {
                holder.photoAdapter = new ImageGridAdapter2(context, photoUrls, screenWidth, columnWidth);
                holder.gridView.setAdapter(holder.photoAdapter);
            } else {
                holder.photoAdapter.setUrls(photoUrls);
                holder.photoAdapter.notifyDataSetChanged();
            }
            //用来监听GridView的item的点击事件
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // Builds the preview list from the URL array captured when the row was bound, so
                // the preview shows this row's images even after the shared fields change. The
                // tapped grid index is passed along as the starting position.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    photoList = new ArrayList<PhotoItem>();
                    for (int i = 0; i < urls.length; i++) {
                        photo = new PhotoItem();
                        photo.setPath(urls[i].trim());
                        photoList.add(photo);
                    }
                    Intent intent = new Intent(context,
                            PhotoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photos", photoList);
                    bundle.putInt("position", position);
                    bundle.putString("REVIEW_INTO", "DYNAMIC_INTO");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Controls only whether tapping the place text opens the place screen.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Optional; with no listener set, a like tap while logged out does nothing.
     */
    public void setLoginListener(OnLoginRequiredListener listener) {
        this.loginListener = listener;
    }

    /**
     * Caches one row's child views and grid adapter. boundPosition starts at -1, so a freshly
     * created holder never passes the partial check.
     */
    class DynamicViewHolder {
        private RoundedImageView ivAvatar;
        private View gridContainer;
        private AutoHeightGridView gridView;
        private ImageGridAdapter2 photoAdapter;
        private LinearLayout activityLayout;
        private TextView tvCost;
        private TextView tvTitle;
        private TextView tvPublisher; // 发布人名称
        private TextView tvTime;
        private TextView tvPlace;
        private TextView tvDistance;
        private RelativeLayout statusLayout;
        private TextView tvStatus;
        private TextView tvHotel; // 提到的酒店
        private LinearLayout praiseLayout;
        private LinearLayout joinLayout;
        private LinearLayout commentLayout;

        private ImageView ivPraise; // 点赞图标
        private TextView tvPraiseCount;

        private ImageView ivJoin; // 加入活动图标
        private TextView tvJoinCount;

        private ImageView ivComment; // 评论图标
        private TextView tvCommentCount;

        private View dividerView;

        private int boundPosition = -1;
    }

    public interface OnLoginRequiredListener {
        void onLoginRequired();
    }
}
