package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.model.PoiInfoModel;
import com.alvetia.lovehotel.model.XMPPBody;

import org.jivesoftware.smack.packet.Message;

/**
 * 图片/位置截图上传完成：图片消息内容为图片地址，位置消息把截图地址写进位置信息
 */
public class ImageUploadCallback extends FileUploadCallback {

    public ImageUploadCallback(ChattingActivity activity, int index, int roomType, Message message, XMPPBody body) {
        super(activity, index, roomType, message, body);
    }

    @Override
    protected String messageContent(String uploaded) {
        if (body.getData().getContentType() != 3) {
            return uploaded;
        }
        GsonUtils gson = new GsonUtils();
        PoiInfoModel poi = gson.fromJson(body.getData().getContent(), PoiInfoModel.class);
        if (poi == null) {
            return uploaded;
        }
        poi.setImg(uploaded);
        return gson.toJson(poi);
    }
}
