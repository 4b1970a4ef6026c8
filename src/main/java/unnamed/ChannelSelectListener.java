package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.found.FoundFragment;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.DiscoveryTabModel;

import java.util.List;

/** 发现: 频道选择框选中一项；未显示的频道加入 TAB 并保存，然后切到该 TAB */
public class ChannelSelectListener implements ChannelPickerDialog.OnChannelSelectListener {

    private final FoundFragment fragment;

    public ChannelSelectListener(FoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChannelSelected(int position) {
        List<DiscoveryTabModel.DataEntity> channels = FoundFragment.getChannels(fragment);
        List<DiscoveryTabModel.DataEntity> selected = FoundFragment.getSelectedTabs(fragment);
        if (channels == null || selected == null || position < 0 || position >= channels.size()) {
            return;
        }
        DiscoveryTabModel.DataEntity channel = channels.get(position);
        int index = selected.indexOf(channel);
        if (index < 0) {
            channel.setIsSelector(1);
            selected.add(channel);
            index = selected.size() - 1;
            DiscoverTabDbManager.saveDiscoverTabs(AlvetiaApplication.getInstance().getDatabase(), channels);
            FoundFragment.getViewPager(fragment).setVisibility(View.VISIBLE);
            FoundFragment.setupTabs(fragment, selected, -1);
        }
        FoundFragment.getViewPager(fragment).setCurrentItem(index);
    }
}
