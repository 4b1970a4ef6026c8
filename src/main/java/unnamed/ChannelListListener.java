package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.found.FoundFragment;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.DiscoveryTabModel;

import java.util.ArrayList;
import java.util.List;

/** 发现: 频道列表返回。保留本地已存的选择状态，存库后建立 TAB */
public class ChannelListListener extends HttpCallback {

    private final FoundFragment fragment;

    public ChannelListListener(FoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        DiscoveryTabModel model = new JsonParser().parse(result, DiscoveryTabModel.class);
        if (model == null || model.getResultCode() != 1000 || model.getData() == null || model.getData().size() == 0) {
            onFailure(model == null ? 0 : model.getResultCode(), model == null ? "" : model.getMessage());
            return;
        }
        FoundFragment.setModel(fragment, model);
        List<DiscoveryTabModel.DataEntity> pending = FoundFragment.setPendingTabs(fragment, model.getData());
        List<DiscoveryTabModel.DataEntity> cached = FoundFragment.setCachedTabs(fragment, FoundFragment.getChannels(fragment));
        for (DiscoveryTabModel.DataEntity tab : pending) {
            if (cached == null || tab.getIsFixed() == 1) {
                continue;
            }
            for (DiscoveryTabModel.DataEntity old : cached) {
                if (old.getCode() != null && old.getCode().equals(tab.getCode())) {
                    tab.setIsSelector(old.getIsSelector());
                }
            }
        }
        FoundFragment.setChannels(fragment, pending);
        DiscoverTabDbManager.saveDiscoverTabs(AlvetiaApplication.getInstance().getDatabase(), pending);
        List<DiscoveryTabModel.DataEntity> selected = new ArrayList<>();
        for (DiscoveryTabModel.DataEntity tab : pending) {
            if (1 == tab.getIsSelector() && !"hotelcircle".equals(tab.getCode())) {
                selected.add(tab);
            }
        }
        if (selected.size() == 0) {
            FoundFragment.showTabs(fragment, model.getResultCode(), "暂无频道");
            return;
        }
        FoundFragment.setSelectedTabs(fragment, selected);
        FoundFragment.getViewPager(fragment).setVisibility(View.VISIBLE);
        FoundFragment.setupTabs(fragment, selected, -1);
        FoundFragment.getLoadingView(fragment).setLoadingViewVisible(View.GONE);
    }

    @Override
    public void onFailure(int code, String message) {
        FoundFragment.showTabs(fragment, code, message);
    }
}
