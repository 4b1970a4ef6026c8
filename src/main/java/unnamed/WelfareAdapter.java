/*
 * Feeds a ListView with a header row showing a base price, followed by rows of one to three
 * commodities each, taken from a map whose integer keys are row positions. getItemViewType gives
 * position 0 the header kind and alternates later rows between two mirrored layouts. getView
 * inflates a layout per kind, caches the views in a WelfareViewHolder tag and binds them through
 * bindCommodities. Column sizes come from layout params that initLayoutParams computes once from
 * the screen width. A tap on a commodity compares its price with the base price and either shows a
 * message or reports the item to the registered CommodityClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.model.CommodityListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelfareAdapter extends BaseAdapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ROW = 1;
    /**
     * Kind values returned by getItemViewType: 0 is the header, and 1 and 2 are the two commodity
     * row layouts.
     */
    private static final int TYPE_SINGLE = 0;
    private static final int TYPE_DOUBLE = 1;
    private static final int TYPE_TRIPLE = 2;

    private int editMode = 0; // 编辑模式，0：非编辑模式；1：编辑模式
    private int selectedPosition = -1; // 选中位置
    /**
     * Kind of the row in progress; getView sets it, and bindViews, refreshBasePrice,
     * bindCommodities and bindHelpClick read it within that call.
     */
    private int viewType;
    /**
     * Three kinds in total: header, double and triple.
     */
    private int viewTypeCount = 3;
    /**
     * Holds the last parity computed by getItemViewType.
     */
    private int parity = 0;
    private CommodityClickListener clickListener;
    /**
     * Built once by initLayoutParams and shared by all rows; the full params give a column's full
     * height and the half params give half of it.
     */
    private LinearLayout.LayoutParams linearFullParams, linearHalfParams;
    private RelativeLayout.LayoutParams relativeFullParams, relativeHalfParams, relativeSpareParams;
    private int screenWidth;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Price text of the first commodity in row 0. It is shown in the header and compared as a
     * number against each tapped commodity's price.
     */
    private String basePrice;
    /**
     * Key is the row position and value is that row's commodities; the list under key 0 supplies
     * the base price.
     */
    private Map<Integer, List<CommodityListModel.DataEntity>> commodities = new HashMap<>();
    private ImageLoader imageLoader;

    public WelfareAdapter(Context context, Map<Integer, List<CommodityListModel.DataEntity>> commodities) {
        this.context = context;
        this.commodities = commodities;
        this.inflater = LayoutInflater.from(context);
        // Requires key 0 with at least one entry; otherwise this lookup throws.
        this.basePrice = commodities.get(0).get(0).getCommodityPrice();
        // Needs the context to be an Activity, because initLayoutParams casts it.
        initLayoutParams();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Row count is the map size, so keys must run from 0 to size-1 for every position to find
        // its list.
        return commodities.size();
    }

    @Override
    public Object getItem(int position) {
        return commodities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 is the header, positions 1 and 3 give TYPE_DOUBLE, and positions 2
        // and 4 give TYPE_TRIPLE.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            parity = position % 2;
            return 1 == parity ? TYPE_DOUBLE : TYPE_TRIPLE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Set before inflating or binding, since every helper below branches on this field.
        viewType = getItemViewType(position);
        WelfareViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new WelfareViewHolder();
            if (viewType == TYPE_HEADER) {
                convertView = inflater.inflate(R.layout.item_welfare_item1, null);
            } else if (viewType == TYPE_DOUBLE) {
                convertView = inflater.inflate(R.layout.item_welfare_item2, null);
            } else {
                convertView = inflater.inflate(R.layout.item_welfare_item3, null);
            }
            // Layout params are applied only here, at inflation; a recycled view keeps them, which
            // works because the list view recycles only within one kind.
            bindViews(viewHolder, convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WelfareViewHolder) convertView.getTag();
        }
        // 编辑模式
        if (editMode == 1) {
            // In edit mode the selected row only refreshes the base price; all other rows bind as
            // usual.
            if (position == selectedPosition) {
                refreshBasePrice(viewHolder, position);
            } else if (position < commodities.size()) {
                bindCommodities(viewHolder, position);
            }
        } else {
            if (position < commodities.size()) {
                bindCommodities(viewHolder, position);
            }
        }

        return convertView;
    }

    private void bindViews(WelfareViewHolder viewHolder, View convertView, int position) {
        // The header needs only the money and help views; commodity rows look up all three columns
        // whatever their commodity count.
        if (viewType == TYPE_HEADER) {
            viewHolder.moneyView = (TextView) convertView.findViewById(com.netease.nim.uikit.R.id.tv_money);
            viewHolder.helpIcon = (ImageView) convertView.findViewById(R.id.iv_welfare_help);
        } else {
            viewHolder.price1View = (TextView) convertView.findViewById(R.id.tv_commodity_price1);
            viewHolder.price2View = (TextView) convertView.findViewById(R.id.tv_commodity_price2);
            viewHolder.price3View = (TextView) convertView.findViewById(R.id.tv_commodity_price3);
            viewHolder.name1View = (TextView) convertView.findViewById(R.id.tv_commodity_name1);
            viewHolder.name2View = (TextView) convertView.findViewById(R.id.tv_commodity_name2);
            viewHolder.name3View = (TextView) convertView.findViewById(R.id.tv_commodity_name3);
            viewHolder.image1View = (ImageView) convertView.findViewById(R.id.iv_commodity_img1);
            viewHolder.image2View = (ImageView) convertView.findViewById(R.id.iv_commodity_img2);
            viewHolder.image3View = (ImageView) convertView.findViewById(R.id.iv_commodity_img3);
            viewHolder.column1 = (RelativeLayout) convertView.findViewById(R.id.rl_commodity1);
            viewHolder.column2 = (RelativeLayout) convertView.findViewById(R.id.rl_commodity2);
            viewHolder.column3 = (RelativeLayout) convertView.findViewById(R.id.rl_commodity3);
            // The two commodity layouts mirror each other. TYPE_DOUBLE gives columns 1 and 2 half
            // height and column 3 full height; TYPE_TRIPLE gives column 1 full height and columns
            // 2 and 3 half height.
            if (viewType == TYPE_DOUBLE) {
                viewHolder.column1.setLayoutParams(linearHalfParams);
                viewHolder.column2.setLayoutParams(linearHalfParams);
                viewHolder.column3.setLayoutParams(linearFullParams);

                viewHolder.image1View.setLayoutParams(relativeHalfParams);
                viewHolder.image2View.setLayoutParams(relativeHalfParams);
                viewHolder.image3View.setLayoutParams(relativeFullParams);
            } else {
                viewHolder.column1.setLayoutParams(linearFullParams);
                viewHolder.column2.setLayoutParams(linearHalfParams);
                viewHolder.column3.setLayoutParams(linearHalfParams);

                viewHolder.image1View.setLayoutParams(relativeFullParams);
                viewHolder.image2View.setLayoutParams(relativeHalfParams);
                viewHolder.image3View.setLayoutParams(relativeHalfParams);
            }
        }
    }

    /**
     * 刷新实时基础旅票
     */
    private void refreshBasePrice(WelfareViewHolder viewHolder, int position) {
        // Only the header shows the base price, so for any other selected row this does nothing.
        // Re-reading the price here picks up a map set through setCommodities.
        if (viewType == TYPE_HEADER) {
            basePrice = commodities.get(0).get(0).getCommodityPrice();
            viewHolder.moneyView.setText(basePrice);
        }
    }

    /**
     * 绑定商品
     */
    private void bindCommodities(WelfareViewHolder viewHolder, final int position) {
        if (viewType == TYPE_HEADER) {
            // The header shows the stored base price followed by the 旅票 label.
            viewHolder.moneyView.setText(basePrice + "旅票");
        } else {
            // The list size picks which columns show. A size of 1 shows column 1 and a size of 2
            // shows columns 1 and 2; any other size reads indices 0 to 2. Each row therefore needs
            // at least one entry, and entries past the third are not shown.
            int columns = commodities.get(position).size();
            if (columns == 1) {
                viewHolder.price1View.setText(commodities.get(position).get(0).getCommodityPrice());
                viewHolder.name1View.setText(commodities.get(position).get(0).getCommodityName());
                imageLoader.displayImage(context, commodities.get(position).get(0).getCommodityImage(), viewHolder.image1View, R.mipmap.ic_default);
                // Visibility is set on every bind because a recycled view may have shown a
                // different column count.
                viewHolder.column1.setVisibility(View.VISIBLE);
                viewHolder.column2.setVisibility(View.GONE);
                viewHolder.column3.setVisibility(View.GONE);
                // Listeners are replaced on every bind so a recycled column reports this row's
                // commodity; position is final so the listener can capture it.
                viewHolder.column1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 第一栏
                        if ((Double.valueOf(basePrice) <
                                Double.valueOf(commodities.get(position).get(0).getCommodityPrice()))) { // 基础旅票低于商品旅票
                            Logger.show(context, context.getResources().getString(R.string.mine_welfare1));
                        } else {
                            // With no listener registered, a tap on an affordable commodity does
                            // nothing.
                            if (clickListener != null) {
                                clickListener.onCommodityClick(commodities.get(position).get(0).getID(),
                                        commodities.get(position).get(0).getCommodityName(),
                                        commodities.get(position).get(0).getCommodityPrice());
                            }
                        }
                    }
                });
            } else if (columns == 2) {
                viewHolder.price1View.setText(commodities.get(position).get(0).getCommodityPrice());
                viewHolder.price2View.setText(commodities.get(position).get(1).getCommodityPrice());
                viewHolder.name1View.setText(commodities.get(position).get(0).getCommodityName());
                viewHolder.name2View.setText(commodities.get(position).get(1).getCommodityName());
                imageLoader.displayImage(context, commodities.get(position).get(0).getCommodityImage(), viewHolder.image1View, R.mipmap.ic_default);
                imageLoader.displayImage(context, commodities.get(position).get(1).getCommodityImage(), viewHolder.image2View, R.mipmap.ic_default);
                viewHolder.column1.setVisibility(View.VISIBLE);
                viewHolder.column2.setVisibility(View.VISIBLE);
                viewHolder.column3.setVisibility(View.GONE);
                viewHolder.column1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 第一栏
                        if ((Double.valueOf(basePrice) <
                                Double.valueOf(commodities.get(position).get(0).getCommodityPrice()))) { // 基础旅票低于商品旅票
                            Logger.show(context, context.getResources().getString(R.string.mine_welfare1));
                        } else {
                            if (clickListener != null) {
                                clickListener.onCommodityClick(commodities.get(position).get(0).getID(),
                                        commodities.get(position).get(0).getCommodityName(),
                                        commodities.get(position).get(0).getCommodityPrice());
                            }
                        }
                    }
                });
                // Same check as column 1, applied to the second commodity.
                viewHolder.column2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 第二栏
                        if ((Double.valueOf(basePrice) <
                                Double.valueOf(commodities.get(position).get(1).getCommodityPrice()))) { // 基础旅票低于商品旅票
                            Logger.show(context, context.getResources().getString(R.string.mine_welfare1));
                        } else {
                            if (clickListener != null) {
                                clickListener.onCommodityClick(commodities.get(position).get(1).getID(),
                                        commodities.get(position).get(1).getCommodityName(),
                                        commodities.get(position).get(1).getCommodityPrice());
                            }
                        }
                    }
                });
            } else {
                viewHolder.price1View.setText(commodities.get(position).get(0).getCommodityPrice());
                viewHolder.price2View.setText(commodities.get(position).get(1).getCommodityPrice());
                viewHolder.price3View.setText(commodities.get(position).get(2).getCommodityPrice());
                viewHolder.name1View.setText(commodities.get(position).get(0).getCommodityName());
                viewHolder.name2View.setText(commodities.get(position).get(1).getCommodityName());
                viewHolder.name3View.setText(commodities.get(position).get(2).getCommodityName());
                imageLoader.displayImage(context, commodities.get(position).get(0).getCommodityImage(), viewHolder.image1View, R.mipmap.ic_default);
                imageLoader.displayImage(context, commodities.get(position).get(1).getCommodityImage(), viewHolder.image2View, R.mipmap.ic_default);
                imageLoader.displayImage(context, commodities.get(position).get(2).getCommodityImage(), viewHolder.image3View, R.mipmap.ic_default);
                viewHolder.column1.setVisibility(View.VISIBLE);
                viewHolder.column2.setVisibility(View.VISIBLE);
                viewHolder.column3.setVisibility(View.VISIBLE);
                // The three-column case repeats the one- and two-column logic with a listener per
                // column.
                viewHolder.column1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 第一栏
                        if ((Double.valueOf(basePrice) <
                                Double.valueOf(commodities.get(position).get(0).getCommodityPrice()))) { // 基础旅票低于商品旅票
                            Logger.show(context, context.getResources().getString(R.string.mine_welfare1));
                        } else {
                            if (clickListener != null) {
                                clickListener.onCommodityClick(commodities.get(position).get(0).getID(),
                                        commodities.get(position).get(0).getCommodityName(),
                                        commodities.get(position).get(0).getCommodityPrice());
                            }
                        }
                    }
                });
                viewHolder.column2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 第二栏
                        if ((Double.valueOf(basePrice) <
                                Double.valueOf(commodities.get(position).get(1).getCommodityPrice()))) { // 基础旅票低于商品旅票
                            Logger.show(context, context.getResources().getString(R.string.mine_welfare1));
                        } else {
                            if (clickListener != null) {
                                clickListener.onCommodityClick(commodities.get(position).get(1).getID(),
                                        commodities.get(position).get(1).getCommodityName(),
                                        commodities.get(position).get(1).getCommodityPrice());
                            }
                        }
                    }
                });
                // Same check, applied to the third commodity.
                viewHolder.column3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 第三栏
                        if ((Double.valueOf(basePrice) <
                                Double.valueOf(commodities.get(position).get(2).getCommodityPrice()))) { // 基础旅票低于商品旅票
                            Logger.show(context, context.getResources().getString(R.string.mine_welfare1));
                        } else {
                            if (clickListener != null) {
                                clickListener.onCommodityClick(commodities.get(position).get(2).getID(),
                                        commodities.get(position).get(2).getCommodityName(),
                                        commodities.get(position).get(2).getCommodityPrice());
                            }
                        }
                    }
                });
            }
        }
        // Runs for every row but acts only on the header.
        bindHelpClick(viewHolder, position);
    }

    /**
     * 绑定帮助点击事件
     */
    private void bindHelpClick(WelfareViewHolder viewHolder, int position) {
        if (viewType == TYPE_HEADER) {
            // The listener is set again on each header bind.
            viewHolder.helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the help page in AdvanceWebActivity, passing the address under the
                    // extra key url and the page title under titel.
                    Intent intent = new Intent(context, AdvanceWebActivity.class);
                    intent.putExtra("url", "http://h5.company.example/Help/Index");
                    // The title text depends on whether AppInfo.getAppType() returns "0".
                    if ("0".equals(AppInfo.getAppType())) {
                        intent.putExtra("titel","玩转示例应用");
                    } else {
                        intent.putExtra("titel","玩转样例应用");
                    }
                    // Started from the adapter's context, which initLayoutParams already requires
                    // to be an Activity.
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 初始化列表项布局参数
     */
    private void initLayoutParams() {
        // The cast requires an Activity context; any other Context throws ClassCastException here,
        // during construction.
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        int halfWidth = screenWidth / 2;
        // 高度=半屏宽*4/3+屏幕宽度/10
        int fullHeight = halfWidth * 4 / 3 + screenWidth / 10;
        // Each column takes half the screen width; only the height differs between full and half
        // params.
        linearFullParams = new LinearLayout.LayoutParams(halfWidth, fullHeight);
        linearHalfParams = new LinearLayout.LayoutParams(halfWidth, fullHeight / 2);
        relativeFullParams = new RelativeLayout.LayoutParams(halfWidth, fullHeight);
        relativeHalfParams = new RelativeLayout.LayoutParams(halfWidth, fullHeight / 2);
    }

    /**
     * 外部接口：设置商品
     */
    public void setCommodities(Map<Integer, List<CommodityListModel.DataEntity>> commodities) {
        // Neither the base price nor the list view is refreshed here. The header keeps the old
        // base price until refreshBasePrice runs for it in edit mode, and the caller must call
        // notifyDataSetChanged.
        this.commodities = commodities;
    }

    /**
     * 外部接口：设置编辑模式
     */
    public void setEditMode(int editMode) {
        // Only the value 1 enables edit mode.
        this.editMode = editMode;
    }

    /**
     * 外部接口：设置选中位置
     */
    public void setSelectedPosition(int selectedPosition) {
        // Defaults to -1, which matches no row.
        this.selectedPosition = selectedPosition;
    }

    /**
     * 外部接口：设置监听器
     */
    public void setOnCommodityClickListener(CommodityClickListener listener) {
        // Replaces any previous listener; with null, taps on affordable commodities report
        // nothing.
        clickListener = listener;
    }

    /**
     * Child views of one inflated row, kept as its tag; the header fills only helpIcon and
     * moneyView, and commodity rows fill only the others.
     */
    class WelfareViewHolder {
        ImageView helpIcon;
        TextView moneyView; // 基础旅票
        TextView price1View, price2View, price3View; // 商品兑换旅票
        TextView name1View, name2View, name3View; // 商品名称
        ImageView image1View, image2View, image3View; // 商品图片
        RelativeLayout column1, column2, column3;

        private WelfareViewHolder() {}
    }

    /**
     * Receives the ID, name and price text of a tapped commodity whose price does not exceed the
     * base price.
     */
    public interface CommodityClickListener {
        void onCommodityClick(int commodityId, String name, String price);
    }
}
