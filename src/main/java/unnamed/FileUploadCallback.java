package unnamed;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.model.XMPPBody;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音/小视频上传完成：把上传结果写进消息内容再发送，失败则标记发送失败
 */
public class FileUploadCallback extends HttpCallback {

    protected final ChattingActivity activity;
    protected final int index;
    protected final int roomType;
    protected final Message message;
    protected final XMPPBody body;

    public FileUploadCallback(ChattingActivity activity, int index, int roomType, Message message, XMPPBody body) {
        this.activity = activity;
        this.index = index;
        this.roomType = roomType;
        this.message = message;
        this.body = body;
    }

    @Override
    public void onSuccess(String result) {
        String uploaded = null;
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("ResultCode") == 1000) {
                Object data = json.opt("Data");
                uploaded = data instanceof JSONArray ? ((JSONArray) data).optString(0) : String.valueOf(data);
            }
        } catch (Exception e) {
            ToastUtil.log("上传结果解析失败 " + e);
        }
        if (uploaded == null) {
            activity.sendXmppMessage(index, roomType, false, message, body);
            return;
        }
        body.getData().setContent(messageContent(uploaded));
        activity.sendXmppMessage(index, roomType, true, message, body);
    }

    @Override
    public void onError(Exception e) {
        activity.sendXmppMessage(index, roomType, false, message, body);
    }

    /** 上传结果（文件地址或视频信息 json）即为消息内容 */
    protected String messageContent(String uploaded) {
        return uploaded;
    }
}
