/*
 * Shows a list of service entries as full-width banner images. getView hands off to buildView,
 * which on a fresh row inflates the layout, runs bindViews once to find the image and apply the
 * shared size, and stores the holder as the tag. bindData then runs on every bind, fresh or
 * recycled, to load that entry's image. The size comes from initSizes in the constructor, so the
 * context must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.ArroundServiceModel;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    private List<ArroundServiceModel.DataEntity> services = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private int screenWidth;
    private RelativeLayout.LayoutParams imageParams;

    public ServiceAdapter(Context context, List<ArroundServiceModel.DataEntity> services) {
        this.context = context;
        this.services = services;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        initSizes();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int i) {
        return services.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        return buildView(view, position);
    }

    private View buildView(View view, int position) {
        ServiceViewHolder holder;
        if (view == null) {
            holder = new ServiceViewHolder();
            view = inflater.inflate(R.layout.item_perpheralservice, null);
            bindViews(holder, view, position);
            view.setTag(holder);
        } else {
            holder = (ServiceViewHolder) view.getTag();
        }

        bindData(holder, position);

        return view;
    }

    private void bindViews(ServiceViewHolder holder, View view, int position) {
        holder.bgImage = (ImageView) view.findViewById(R.id.iv_bg);
        // Runs only on inflation; recycled rows keep the size set here.
        holder.bgImage.setLayoutParams(imageParams);

    }

    private void bindData(ServiceViewHolder holder, int position) {
        // Each bind loads the image again, so a recycled row switches to its new entry's picture.
        imageLoader.displayResized(context, services.get(position).getImgURL(),
                holder.bgImage, com.netease.nim.uikit.R.color.color_F2F2F2, 600,300);

        bindExtra(holder, position);
    }

    private void bindExtra(ServiceViewHolder holder, int position) {

    }

    /**
     * Images span the screen width and are half as tall in integer math, e.g. 1080 by 540 pixels.
     */
    private void initSizes() {
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        imageParams = new RelativeLayout.LayoutParams(screenWidth,
                screenWidth / 2 );
    }



    class ServiceViewHolder {
        ImageView bgImage;
    }

    /**
     * Swaps the list only; call notifyDataSetChanged to redraw.
     */
    public void setServices(List<ArroundServiceModel.DataEntity> services) {
        this.services = services;
    }
}
