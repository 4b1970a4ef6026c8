/*
 * Lays out a grid of photo cells from String arrays, where element 0 is a label and element 1 is
 * an image URL, and can add one placeholder cell at the start or end. Setters only store options
 * in fields that getView reads on each bind, so they should be called before the grid draws or be
 * followed by notifyDataSetChanged. getCount and getItemViewType decide how many cells exist and
 * which kind each one is. getView then rebuilds the label placement, approval badge, image source
 * and optional masking for every cell, new or recycled.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter{
    /**
     * View types returned by getItemViewType. getViewTypeCount must stay above the largest of
     * them.
     */
    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_FOOTER = 1;
    private final static int TYPE_HEADER = 2;
    private Context context;
    private LayoutParams itemLayoutParams;
    private RelativeLayout.LayoutParams imageLayoutParams, photoLayoutParams ,approveLayoutParams ;

    private int screenWidth;
    private LabelPosition labelPosition;
    /**
     * Each entry holds the label at index 0 and the image URL at index 1.
     */
    private List<String[]> data = new ArrayList<>();
    private boolean showLabel = false , showFooter = false, showHeader = false;
    /**
     * Widths, heights and itemSize are in pixels, because they go straight into layout params.
     */
    private int imageWidth = 50 , imageHeight = 50 , labelColor  , itemSize;
    private float labelTextSize = 14 ;
    private int placeholderResId , maskCount  ;
    private int placeholderWidth = 50 , placeholderHeight = 50 ;
    private int paddingLeft = 10  , paddingRight = 10 , paddingTop = 10 , paddingBottom = 10 ;
    private int maxCount ;
    private boolean hasMore = false ;
    private boolean roundedCorners = true ;
    /**
     * In dp, converted to pixels when a cell is first created.
     */
    private float cornerRadius = 3;
    private int thumbWidth  = 0 , thumbHeight = 0 ;
    private ScaleType scaleType = ScaleType.CENTER_CROP ;
    private LayoutInflater inflater;
    private boolean maskEnabled = false , showApproveIcon = false;
    /**
     * Parallel to data: an element 0 equal to "1" marks the entry at the same index for the
     * approval badge.
     */
    private List<String[]> approvals = new LinkedList<>() ;
    private int approveSize ;
    /**
     * The context is cast to Activity to read the screen width, so it must be an Activity.
     * maxCount caps the cell count when a header or footer is shown and hasMore is false.
     */
    public PhotoGridAdapter(Context context, List<String[]> data, int placeholderResId,  int maxCount){
        this.context = context;
        this.data = data;
        this.placeholderResId = placeholderResId;
        this.maxCount = maxCount ;
        if(screenWidth == 0){
            screenWidth = ScreenUtils.getScreenWidth((Activity) context);
        }

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Count cases for maxCount 9. With a header or footer and 5 photos, the grid has 6 cells;
        // with 12 photos it is capped at 10. If hasMore is set, 12 photos give 13 cells. With
        // neither flag, the count is data.size().
        if(hasMore){
            if(showFooter || showHeader){
                return data.size() + 1;
            }
            return data.size();
        }
        if(showFooter || showHeader){
            return maxCount < data.size() ? maxCount + 1 : data.size() + 1 ;
        }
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
    public int getItemViewType(int position) {
        // If both flags are set, showFooter decides: every position from data.size() on is a
        // footer, and position 0 is never a header.
        if(showFooter){
            return  position < data.size() ? TYPE_NORMAL : TYPE_FOOTER ;
        }else if(showHeader){
            return position == 0 ? TYPE_HEADER : TYPE_NORMAL ;
        }else{
            return TYPE_NORMAL ;
        }

    }

    @Override
    public int getViewTypeCount() {
        // Returns one more than the largest type value, as AdapterView requires for recycling by
        // type, even though all three types inflate the same layout.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position) ;
        PhotoViewHolder holder ;
        if(convertView == null){
            holder = new PhotoViewHolder();
            convertView = inflater.inflate(R.layout.item_image_auto, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.iv_image) ;
            holder.image.setScaleType(scaleType);
            holder.label = (TextView) convertView.findViewById(R.id.tv_name) ;
            holder.content = (LinearLayout) convertView.findViewById(R.id.ll_content) ;
            holder.contentBackground = holder.content.getBackground();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_photo);
            holder.approveIcon = (ImageView) convertView.findViewById(R.id.iv_approve) ;
            // The corner radius is applied only when the cell is created, so later calls to
            // setRoundedCorners or setCornerRadius affect only new cells.
            if(roundedCorners){
                holder.image.setCornerRadius(DensityUtils.dpToPx(context, cornerRadius));
            }
            convertView.setTag(holder); 
        }else{
            holder = (PhotoViewHolder) convertView.getTag();
        }
        // With the badge on, the image is 5dp smaller in each direction than its photo container.
        // On a 2x screen, a 100x100 px container holds a 90x90 image centred inside it.
        if(showApproveIcon){
            imageLayoutParams = new RelativeLayout.LayoutParams(imageWidth  - DensityUtils.dpToPx(context, 5), imageHeight - DensityUtils.dpToPx(context, 5));
        }else {
            imageLayoutParams = new RelativeLayout.LayoutParams(imageWidth  , imageHeight);
        }
        photoLayoutParams = new RelativeLayout.LayoutParams(imageWidth  , imageHeight);
        /*----------------- 处理label部分 begin -----------------*/
        if(showLabel){
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setTextColor(labelColor);
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelTextSize);
            RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each position puts the label on one side of the photo container and centres the
            // container on the other axis, while the image is always centred inside the container.
            // If labelPosition is unset, none of these rules are added.
            if(labelPosition == LabelPosition.BOTTOM){
                labelLayoutParams.addRule(RelativeLayout.BELOW, R.id.rl_photo);
                labelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }else if(labelPosition == LabelPosition.LEFT){
                labelLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rl_photo);
                labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }else if(labelPosition == LabelPosition.TOP){
                labelLayoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_photo);
                labelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }else if(labelPosition == LabelPosition.RIGHT){
                labelLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_photo);
                labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            holder.label.setLayoutParams(labelLayoutParams);
            holder.label.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            if(type == TYPE_NORMAL){
                // Header and footer cells keep whatever text the label had and hide it further
                // down. With a header, cell 1 shows data entry 0.
                holder.label.setText(data.get(showHeader ? position - 1 : position)[0]);
            }

        }else{
            holder.label.setVisibility(View.GONE);
            // Without a label, both the container and the image sit centred in the cell.
            imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        holder.image.setLayoutParams(imageLayoutParams);
        // Reset on each bind because a recycled header or footer cell was left with FIT_XY.
        holder.image.setScaleType(ScaleType.CENTER_CROP);
        holder.photoLayout.setLayoutParams(photoLayoutParams);

        /*----------------- 处理label部分 end -----------------*/
        /*----------------- 处理认证icon部分 beign -----------------*/
        if(showApproveIcon){
            // Only normal cells can show the badge. The approvals index shifts by one under a
            // header, so approvals needs an entry for every data entry shown.
            if(type != TYPE_NORMAL){
                holder.approveIcon.setVisibility(View.GONE);
            }else if(showHeader){
                if(TextUtils.equals("1", approvals.get(position - 1)[0])){
                    holder.approveIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.approveIcon.setVisibility(View.GONE);
                }
            }else{
                if(TextUtils.equals("1", approvals.get(position)[0])){
                    holder.approveIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.approveIcon.setVisibility(View.GONE);
                }
            }
            // An unset size is replaced once with 15dp and kept in the field for later cells.
            if(approveSize <= 0){
                approveSize = DensityUtils.dpToPx(context, 15);
            }

            approveLayoutParams = new RelativeLayout.LayoutParams(approveSize, approveSize);
            // The badge is pinned to its parent's bottom-right corner.
            approveLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            approveLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.approveIcon.setLayoutParams(approveLayoutParams);
        }else{
            holder.approveIcon.setVisibility(View.GONE);
        }
        /*----------------- 处理认证icon部分 end -----------------*/
        if (type == TYPE_NORMAL) {

            String url ;
            if (showHeader) {
                url = data.get(position - 1)[1];
            } else {
                url = data.get(position)[1];
            }
            if (!TextUtils.isEmpty(url)) {
                // The literal "transparent" draws an empty cell instead of loading an image.
                if (TextUtils.equals(url, "transparent")) {
                    holder.image.setImageResource(android.R.color.transparent);
                } else if (thumbWidth != 0 && thumbHeight != 0) {
                    ImageLoader.getInstance().displayImage(context, CommonUtils.buildThumbnailUrl(thumbWidth, thumbHeight, url), holder.image, R.mipmap.ic_default);
                } else {
                    ImageLoader.getInstance().displayImage(context, url, holder.image, R.mipmap.ic_default);
                }
            } else {
                holder.image.setImageResource(R.mipmap.ic_default);
            }
        }else if(type == TYPE_FOOTER || type == TYPE_HEADER){
            // Placeholder cells hide the label and badge and stretch placeholderResId to
            // placeholderWidth by placeholderHeight pixels, centred.
            holder.label.setVisibility(View.GONE);
            holder.approveIcon.setVisibility(View.GONE);
            holder.image.setImageResource(placeholderResId);
            holder.image.setScaleType(ScaleType.FIT_XY);
            RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(placeholderWidth, placeholderHeight);
            footerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            footerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.image.setLayoutParams(footerLayoutParams);
        }

        // Sizing and masking happen only when itemSize is positive. Otherwise cells keep their
        // inflated size and are never masked.
        if(itemSize > 0){
            itemLayoutParams = new LayoutParams(itemSize, itemSize) ;
            holder.itemLayout.setLayoutParams(itemLayoutParams);

            // Masks the last maskCount data positions. With 6 entries and maskCount 2, positions 4
            // and 5 lose their image and label and get a white background. maskCount must lie
            // between 1 and data.size() - 1.
            if(maskEnabled && maskCount > 0 && maskCount < data.size() && data.size() - maskCount <= position && position < data.size()){
                holder.image.setVisibility(View.GONE);
                holder.label.setVisibility(View.GONE);
                holder.content.setBackgroundColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ffffff));
            }else{
                holder.image.setVisibility(View.VISIBLE);
                holder.content.setBackgroundDrawable(holder.contentBackground);
            }
        }

        return convertView;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setLabelPosition(LabelPosition labelPosition) {
        this.labelPosition = labelPosition;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    /**
     * Kept without copying. If the badge is shown, approvals must be kept in step with this list.
     */
    public void setData(List<String[]> data) {
        this.data = data;
    }

    public void setPlaceholderWidth(int placeholderWidth) {
        this.placeholderWidth = placeholderWidth;
    }

    public void setPlaceholderHeight(int placeholderHeight) {
        this.placeholderHeight = placeholderHeight;
    }

    /**
     * Values are pixels, passed straight to setPadding on each label.
     */
    public void setLabelPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left ;
        this.paddingTop = top ;
        this.paddingRight = right ;
        this.paddingBottom = bottom ;
    }

    /**
     * When true, getCount ignores maxCount and counts every data entry.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    public void setRoundedCorners(boolean roundedCorners) {
        this.roundedCorners = roundedCorners;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Both values must be nonzero for the thumbnail URL to be used.
     */
    public void setThumbSize(int thumbWidth, int thumbHeight){
        this.thumbWidth = thumbWidth ;
        this.thumbHeight = thumbHeight ;
    }

    /**
     * A positive value makes each cell a square of this many pixels and turns on the masking
     * checks.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * Counted from the end of data; see the masking rule in getView.
     */
    public void setMaskCount(int maskCount) {
        this.maskCount = maskCount;
    }

    public void setMaskEnabled(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
    }

    public void setShowApproveIcon(boolean showApproveIcon) {
        this.showApproveIcon = showApproveIcon;
    }

    /**
     * In pixels. Zero or less falls back to 15dp on the next bind.
     */
    public void setApproveSize(int approveSize) {
        this.approveSize = approveSize;
    }

    public void setApprovals(List<String[]> approvals) {
        this.approvals = approvals;
    }

    class PhotoViewHolder {
        RoundedImageView image;
        TextView label;
        LinearLayout content;
        /**
         * The ll_content background as inflated, kept so that masking can be undone when the cell
         * is reused.
         */
        Drawable contentBackground;
        RelativeLayout itemLayout, photoLayout ;
        ImageView approveIcon ;

    }
}
