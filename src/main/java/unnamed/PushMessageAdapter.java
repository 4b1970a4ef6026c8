/*
 * Renders push messages in a list, each row holding both a greeting section and a notification
 * section and showing one of them. Message group 1 uses the greeting section. Groups 2, 4 and 5
 * with a sender name also show that name and a right-side preview (first image or related text).
 * For some message types the text is replaced by an icon. Because rows are recycled, every branch
 * sets or clears each visibility, text and compound drawable it touches.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.PushDataModel;

import java.util.List;

public class PushMessageAdapter extends BaseAdapter {

	private List<PushDataModel.BodyEntity.CustomEntity> messages;
	private Context context;
	private int screenWidth;

	private RelativeLayout.LayoutParams avatarParams;
	private RelativeLayout.LayoutParams rightParams;

	public PushMessageAdapter(Context context,List<PushDataModel.BodyEntity.CustomEntity> messages) {
		this.context = context;
		this.messages = messages;
		screenWidth = new ScreenUtil(context).getScreenWidth();
		// Avatar is a square a sixth of the screen wide, e.g. 180px on a 1080px screen, centred
		// vertically.
		avatarParams = new RelativeLayout.LayoutParams(screenWidth/6, screenWidth/6);
		avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// Same size as the avatar but pinned to the right edge; used for the preview area in
		// groups 2, 4 and 5.
		rightParams = new RelativeLayout.LayoutParams(screenWidth/6, screenWidth/6);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageHolder holder;
		if (convertView == null) {
			holder = new MessageHolder();
			convertView =  LayoutInflater.from(context).inflate(R.layout.item_push_msg, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.dynamicPic = (ImageView) convertView.findViewById(R.id.iv_dynamic_pic);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.dynamicChar = (TextView) convertView.findViewById(R.id.tv_dynamic_char);
			holder.dynamic = (RelativeLayout) convertView.findViewById(R.id.rl_dynamic);
			holder.notification = (RelativeLayout) convertView.findViewById(R.id.rl_notification);
			holder.greet = (RelativeLayout) convertView.findViewById(R.id.rl_greet);
			holder.greetName = (TextView) convertView.findViewById(R.id.tv_greet_name);
			holder.greetTime = (TextView) convertView.findViewById(R.id.tv_greet_time);
			holder.avatar.setLayoutParams(avatarParams);
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}

		// A new listener is attached on every bind so a recycled avatar opens the profile for its
		// current position. The listener looks the message up when clicked, so it reads whatever
		// list is held at that moment.
		holder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A sender ID of 0 opens nothing; other IDs are turned into strings by
				// concatenation.
				if(messages.get(position).getFromUserID() != 0){
					CommonUtils.openUserProfile(context,messages.get(position).getFromUserID() + "");

				}
			}
		});

		// Requests a 100x100 thumbnail of the sender's avatar inside a circle frame, with the
		// default image as placeholder.
		ImageLoader.getInstance().displayWithCircleFrame(context, CommonUtils.buildThumbnailUrl(100, 100, messages.get(position).getFromUserAvatar()), holder.avatar, R.mipmap.ic_default, 0, 0);

		if (messages.get(position).getMsgGroupID() == 1) {
			holder.notification.setVisibility(View.GONE);
			holder.greet.setVisibility(View.VISIBLE);
			holder.greetName.setText(messages.get(position).getFromUserName());
			holder.greetTime.setText(TimeUtil.formatTime(messages.get(position).getPushTime()));
			// The icon is cleared when the sender is not VIP, so a recycled row does not keep
			// another sender's VIP badge.
			if (messages.get(position).getIsVIP() == 1)
				CommonUtils.setCompoundDrawables(holder.greetName, R.mipmap.ic_vip, 0, 0, 0);
			else
				CommonUtils.setCompoundDrawables(holder.greetName, 0, 0, 0, 0);
		} else {
			holder.notification.setVisibility(View.VISIBLE);
			holder.greet.setVisibility(View.GONE);
			// Content is first built with emoticon spans at the distance_14 size; for groups 2, 4
			// and 5 the code below may overwrite it.
			EmoticonSpanBuilder.build(context,holder.content, messages.get(position).getMsgContent(), new SpannableString(messages.get(position).getMsgContent()), (int) context.getResources().getDimension(R.dimen.distance_14), (int) context.getResources().getDimension(R.dimen.distance_14));
			holder.time.setText(TimeUtil.formatTime(messages.get(position).getPushTime()));

			if (messages.get(position).getMsgGroupID() == 2 || messages.get(position).getMsgGroupID() == 4 || messages.get(position).getMsgGroupID() == 5) {
				if (!TextUtils.isEmpty(messages.get(position).getFromUserName())) {
					holder.userName.setVisibility(View.VISIBLE);
					holder.dynamic.setVisibility(View.VISIBLE);
					holder.dynamic.setLayoutParams(rightParams);
					holder.userName.setText(messages.get(position).getFromUserName());
					// Types 700 and 701 show the ic_message_notice_zan icon and type 102 shows
					// ic_list_gratuity; in both cases the text is blanked so only the icon
					// appears.
					if (messages.get(position).getMsgType() == 700 || messages.get(position).getMsgType() == 701) {
						holder.content.setText("");
						CommonUtils.setCompoundDrawables(holder.content, R.mipmap.ic_message_notice_zan, 0, 0, 0);
					} else if (messages.get(position).getMsgType() == 102) {
						holder.content.setText("");
						CommonUtils.setCompoundDrawables(holder.content, R.mipmap.ic_list_gratuity, 0, 0, 0);
					} else {
						EmoticonSpanBuilder.build(context,holder.content, messages.get(position).getMsgContent(), new SpannableString(messages.get(position).getMsgContent()), (int) context.getResources().getDimension(R.dimen.distance_14), (int) context.getResources().getDimension(R.dimen.distance_14));
						// Clears any icon left on the content view by a recycled row.
						CommonUtils.setCompoundDrawables(holder.content, 0, 0, 0, 0);
					}

					// The literal string "null" is treated like an empty value. Only the first
					// comma-separated entry is used, e.g. "a.jpg,b.jpg" loads a.jpg.
					if (!TextUtils.isEmpty(messages.get(position).getMsgImg()) && !messages.get(position).getMsgImg().equals("null")) {
						holder.dynamicPic.setVisibility(View.VISIBLE);
						holder.dynamicChar.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(context, CommonUtils.buildThumbnailUrl(100, 100, messages.get(position).getMsgImg().split(",")[0]), holder.dynamicPic, R.mipmap.ic_default);
					} else if (!TextUtils.isEmpty(messages.get(position).getMsgRelatedContent()) && !messages.get(position).getMsgRelatedContent().equals("null")) {
						holder.dynamicChar.setVisibility(View.VISIBLE);
						holder.dynamicPic.setVisibility(View.GONE);
						holder.dynamicChar.setText(messages.get(position).getMsgRelatedContent());
					} else {
						holder.dynamicChar.setVisibility(View.GONE);
						holder.dynamicPic.setVisibility(View.GONE);
					}
					if (messages.get(position).getIsVIP() == 1)
						CommonUtils.setCompoundDrawables(holder.userName, R.mipmap.ic_vip, 0, 0, 0);
					else
						CommonUtils.setCompoundDrawables(holder.userName, 0, 0, 0, 0);
				} else {
					// Without a sender name, neither the name nor the preview is shown, even in
					// groups 2, 4 and 5.
					holder.dynamic.setVisibility(View.GONE);
					holder.userName.setVisibility(View.GONE);
				}

			} else {
				holder.dynamic.setVisibility(View.GONE);
				holder.userName.setVisibility(View.GONE);
			}
		}

		return convertView;
	}


	/**
	 * Replaces the list without refreshing; pending avatar click listeners will read from the new
	 * list.
	 */
	public void setMessages(List<PushDataModel.BodyEntity.CustomEntity> messages) {
		this.messages = messages;
	}

 class MessageHolder {
	 RelativeLayout dynamic, notification, greet;
	 ImageView avatar,dynamicPic;
	 TextView userName,content,dynamicChar,time,greetName,greetTime;

 }
}
