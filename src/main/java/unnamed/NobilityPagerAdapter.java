package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.PurchaseGoodsListModel;

import java.util.List;

/**
 * 爵位页：每一页是一个爵位的徽章图，标题为爵位名
 */
public class NobilityPagerAdapter extends PagerAdapter {

    private static final int[] LEVEL_ICONS = {R.mipmap.ic_peerage_viscount, R.mipmap.ic_peerage_count,
            R.mipmap.ic_peerage_marquis, R.mipmap.ic_peerage_duke, R.mipmap.ic_peerage_king, R.mipmap.ic_peerage_god};

    private Context context;
    private List<PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity> goods;

    public NobilityPagerAdapter(Context context, List<PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView badge = new ImageView(context);
        badge.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int icon = LEVEL_ICONS[Math.min(position, LEVEL_ICONS.length - 1)];
        ImageLoader.getInstance().displayImage(context, goods.get(position).getPurchaseImage(), badge, icon);
        container.addView(badge);
        return badge;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return goods.get(position).getPurchaseName();
    }
}
