package unnamed;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * PtrHeader helper
 */
public class PtrHeaderHelper {

    private PtrFrameLayout frameLayout;
    private View headerView;
    private PtrUIHandler uiHandler;
    private Context context;

    public PtrHeaderHelper(Context context, PtrFrameLayout frameLayout) {
        this.frameLayout = frameLayout;
        this.context = context;

    }

    public void setup() {
        StoreHouseHeader header = createHeader();

        if (headerView == null)
            headerView = header;
        else if (uiHandler == null) uiHandler = header;

        if (uiHandler == null) {
            uiHandler = header;
        }

        if (frameLayout instanceof PtrClassicFrameLayout) {
            ((PtrClassicFrameLayout) frameLayout).setLastUpdateTimeRelateObject(this);
        } else {
            frameLayout.setHeaderView(headerView);
            frameLayout.addPtrUIHandler(uiHandler);
        }


        frameLayout.setResistance(1.9f);
        frameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        frameLayout.setDurationToClose(300);
        frameLayout.setDurationToCloseHeader(1000);
        frameLayout.setPullToRefresh(false);
        frameLayout.setKeepHeaderWhenRefresh(true);
    }

    public void refresh() {
        frameLayout.autoRefresh();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setUiHandler(PtrUIHandler uiHandler) {
        this.uiHandler = uiHandler;
    }

    private StoreHouseHeader createHeader() {
        final StoreHouseHeader header = new StoreHouseHeader(context);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(15));
        header.setBackgroundResource(R.color.color_2F2F2F);
        header.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        header.initWithString("AlveTia");
        return header;
    }

    public void setRefreshHandler(PtrHandler ptrHandler) {
        frameLayout.setPtrHandler(ptrHandler);
    }

}
