package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.SignGuildModel;

import java.util.List;

/**
 * 签约公会列表：已申请的公会显示“已申请”，其余显示“签约”按钮
 */
public class SignGuildAdapter extends BaseAdapter {

    public interface OnSignClickListener {
        void onClick(int position);
    }

    private Context context;
    private List<SignGuildModel.DataBean.ConsortListBean> guilds;
    private String currentGuildId;
    private OnSignClickListener signClickListener;

    public SignGuildAdapter(Context context, List<SignGuildModel.DataBean.ConsortListBean> guilds) {
        this.context = context;
        this.guilds = guilds;
    }

    public void setGuilds(List<SignGuildModel.DataBean.ConsortListBean> guilds) {
        this.guilds = guilds;
    }

    public void setCurrentGuildId(String currentGuildId) {
        this.currentGuildId = currentGuildId;
    }

    public void setOnSignClickListener(OnSignClickListener signClickListener) {
        this.signClickListener = signClickListener;
    }

    @Override
    public int getCount() {
        return guilds == null ? 0 : guilds.size();
    }

    @Override
    public Object getItem(int position) {
        return guilds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_guild, parent, false);
        }
        SignGuildModel.DataBean.ConsortListBean guild = guilds.get(position);
        ImageLoader.getInstance().displayImage(context, guild.getConsortiaAvatar(),
                (ImageView) convertView.findViewById(R.id.iv_avatar), R.mipmap.ic_default);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(guild.getConsortiaName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(guild.getConsortiaNotice());
        ((TextView) convertView.findViewById(R.id.tv_count)).setText("主播：" + guild.getLiveUserCount());
        TextView signText = (TextView) convertView.findViewById(R.id.tv_sign);
        boolean applied = TextUtils.equals(currentGuildId, String.valueOf(guild.getConsortiaID()));
        signText.setText(applied ? "已申请" : "签约");
        signText.setEnabled(!applied);
        signText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signClickListener != null) {
                    signClickListener.onClick(position);
                }
            }
        });
        return convertView;
    }
}
