package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvetia.lovehotel.activity.xmpp.ChattingActivity;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.activity.xmpp.LookPositionInfoActivity;
import com.alvetia.lovehotel.activity.xmpp.VideoPlayActivity;
import com.alvetia.lovehotel.model.ChatMessage;
import com.alvetia.lovehotel.model.SessionMessage;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;

/**
 * 聊天消息上的操作：重发、长按删除、点开图片/视频/位置、回答真心话、阅后即焚结束、点头像
 */
public class MessageActionListener implements ChatAdapter.ChatItemListener {

    private final ChattingActivity activity;

    public MessageActionListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResendClick(int position) {
        activity.executor.execute(activity.new ResendRunnable(position));
    }

    @Override
    public void onIndexAction(int type, int id) {
    }

    @Override
    public void onItemLongPress(int position, View view) {
        activity.showDeleteDialog(position);
    }

    @Override
    public void onMessageClick(int position, String messageId) {
        ChatMessage message = activity.messages.get(position);
        if (message.getContentType() == 1) {
            openPhotos(message.getFilePath());
        } else if (message.getContentType() == 3) {
            Intent intent = new Intent(activity, LookPositionInfoActivity.class);
            intent.putExtra("position", message.getContent());
            activity.startActivity(intent);
        } else if (message.getContentType() == 8) {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("filePath", message.getFilePath());
            intent.putExtra("fileUrl", message.getContent());
            intent.putExtra("stanzaId", message.getStanaID());
            intent.putExtra("from", message.getFrom());
            intent.putExtra("to", message.getTo());
            intent.putExtra("position", position);
            activity.startActivityForResult(intent, 10002);
        }
    }

    /** 预览会话里所有非阅后即焚的图片，从点中的那张开始 */
    private void openPhotos(String filePath) {
        ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
        int current = 0;
        for (ChatMessage message : activity.messages) {
            if (message.getContentType() == 1 && message.getBurnState() == 0) {
                if (message.getFilePath() != null && message.getFilePath().equals(filePath)) {
                    current = photos.size();
                }
                PhotoItem photo = new PhotoItem();
                photo.setPath(message.getFilePath());
                photos.add(photo);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("photos", photos);
        bundle.putInt("position", current);
        bundle.putString("REVIEW_INTO", "PICK_INTO");
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onTrueWordAnswer(int position, String answer, String messageId) {
        activity.trueWordsPosition = position;
        activity.trueWordsStanaId = messageId;
        activity.contentType = 0;
        activity.executor.execute(activity.new SendRunnable(answer, 0));
    }

    @Override
    public void onBurnComplete(String messageId, String burnFrom, String lastMessageContent,
                               int lastMessageType, int burnState, boolean isLastItem,
                               boolean isLastPlayed) {
        // 点开时已从消息表删除，适配器随后把它移出列表；焚毁的是最后一条时，会话改为显示它前面的一条
        if (!isLastPlayed) {
            return;
        }
        String user = UserInfoDao.getUserString("account");
        if (isLastItem) {
            SessionMessageDao.delete(AlvetiaApplication.getInstance().getDatabase(), user, burnFrom);
            return;
        }
        SessionMessage session = SessionMessageDao.find(AlvetiaApplication.getInstance().getDatabase(), user, burnFrom);
        session.setContent(lastMessageContent);
        session.setContentType(lastMessageType);
        session.setBurnState(burnState);
        SessionMessageDao.update(AlvetiaApplication.getInstance().getDatabase(), session);
    }

    @Override
    public void onAvatarClick(int position) {
        ChatMessage message = activity.messages.get(position);
        CommonUtils.openUserProfile(activity, message.getMsgFrom() == 1 ? message.getFrom() : message.getUserID());
    }
}
