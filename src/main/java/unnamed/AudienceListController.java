/*
 * Keeps the audience strip of a chat room: a horizontal RecyclerView of ChatRoomMember items plus
 * a displayed head count. addMember and removeMember change the raw members list and the count,
 * then call updateMembers. updateMembers re-buckets the members into display order in
 * sortedMembers, reports the count to the AudienceListener and pushes the new list to the adapter.
 * Taps index into sortedMembers, so click positions and the adapter must refer to that same sorted
 * list. updateMemberLevels edits a member's extension map in place and redraws without re-sorting.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alvetia.lovehotel.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 观众列表控制类
 */
public class AudienceListController {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;

    private AudienceAdapter adapter;

    private AudienceListener listener;

    /**
     * Displayed head count, driven by the caller and by addMember's robot and random rules, so it
     * need not equal members.size().
     */
    private int audienceCount = 0;
    private Random random;
    /**
     * Raw member list in arrival order; updateMembers replaces it with the caller's own list
     * reference, and addMember and removeMember then modify that same list.
     */
    private List<ChatRoomMember> members = new ArrayList<>();
    //暂时用来做排序逻辑的集合
    private List<ChatRoomMember> sortedMembers = new ArrayList<>();

    /**
     * Buckets filled by sortMembers; all of them are cleared at the start of every sort and
     * appended to sortedMembers in a fixed order.
     */
    private List<ChatRoomMember> topNobleMembers = new ArrayList<>();        //6级贵族
    private List<ChatRoomMember> nobleMembers = new ArrayList<>();           //5级贵族
    private List<ChatRoomMember> reservedMembers = new ArrayList<>();        //保留位
    private List<ChatRoomMember> highLevelMembers = new ArrayList<>();       //用户等级20级以上
    private List<ChatRoomMember> nobilityMembers = new ArrayList<>();        //贵族身份的
    private List<ChatRoomMember> userMembers = new ArrayList<>();            //普通用户
    private List<ChatRoomMember> robotMembers = new ArrayList<>();           //机器人用户

    //点击事件
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Positions come from the adapter, which was given sortedMembers, so the index is
            // checked against that list's size before use.
            if (listener != null && sortedMembers != null && sortedMembers.size() > 0
                    && position < sortedMembers.size()) {
                if (!TextUtils.isEmpty(sortedMembers.get(position).getAccount())) {
                    // Passes the tapped member's current mute flag; deciding and applying the
                    // change is left to the listener.
                    listener.onMuteChanged(sortedMembers.get(position).getAccount(),
                            sortedMembers.get(position).isMuted());
                }
            }
        }
    };

    /**
     * Sets up a horizontal, non-reversed list in rootView's rv_audience; when context is null
     * every field stays unset.
     */
    public AudienceListController(Context context, View rootView) {
        if (context != null) {
            this.context = context;
            this.rootView = rootView;

            recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rv_audience);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setItemAnimator(new RecyclerItemAnimator());

            // Declares that the RecyclerView's own size does not depend on adapter contents, so
            // data changes need not relayout the list itself.
            recyclerView.setHasFixedSize(true);
        }
    }

    /**
     * 更新观众列表并刷新适配器
     *
     * @param members       观众列表
     * @param audienceCount 人数
     */
    public void updateMembers(List<ChatRoomMember> members, int audienceCount) {
        // Keeps the caller's list itself, not a copy.
        this.members = members;

        this.audienceCount = audienceCount;
        //观众列表排序
        sortMembers();
        // The listener hears the new count after sorting but before the adapter is refreshed.
        if (listener != null) {
            Logger.log(">>> \u4eba\u6570 AudienceCount = " + audienceCount);
            listener.onCountChanged(this.audienceCount);
        }
        //刷新adapter
        refreshAdapter();
    }

    /**
     * 刷新观众adapter
     */
    private void refreshAdapter() {
        // The adapter is created on the first refresh. Later refreshes must call setMembers
        // because sortMembers builds a new list object every time, and the adapter would otherwise
        // keep the old one.
        if (adapter == null) {
            adapter = new AudienceAdapter(context, sortedMembers);
            recyclerView.setAdapter(adapter);
            adapter.setClickListener(itemClickListener);
        } else {
            adapter.setMembers(sortedMembers);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 观众进入房间消息，添加观众
     *
     * @param member      进入的观众
     * @param HOST_NIMKEY 主播账号
     */
    public void addMember(ChatRoomMember member, String HOST_NIMKEY) {
        if (member == null) {
            return;
        }
        // Covers a null list handed to updateMembers earlier.
        if (members == null) {
            members = new ArrayList<>();
        }

        //判断是不是主播
        if (!TextUtils.isEmpty(HOST_NIMKEY) && TextUtils.equals(member.getAccount(), HOST_NIMKEY)) {
            // The host's own join changes neither the list nor the count.
            Logger.log(">>>\u5f53\u7528\u6237\u662f\u4e3b\u64ad\u7684\uff0c\u4e0d\u6dfb\u52a0\u5230\u89c2\u4f17\u5934\u50cf\u5217\u8868\u91cc upEnterItem()");
            //主播自已就不顶部更新自已了，顺便在这里也不更新它的人数了
        } else {

            //通过extension判断是不是机器人
            //true 表示为机器人，false表示为真实用户
            if (member.getExtension() != null && member.getExtension().get("roomIsRobot") != null && (boolean) member.getExtension().get("roomIsRobot")) {
                //机器人
                if (member.getExtension().get("roomUserXieyihao") != null) {
                    // For a robot the count is replaced, not increased, by the integer in
                    // roomUserXieyihao. Without that entry the count stays as it is, but the robot
                    // is still added.
                    audienceCount = (int) member.getExtension().get("roomUserXieyihao");
                    Logger.log(">>>\u8fdb\u6765\u4e00\u4e2a\u673a\u5668\u4eba \u4eba\u6570\uff08\u534f\u8bae\u53f7\uff09 AudienceCount = " + audienceCount);
                }
            } else {
                //真实用户
                Logger.log(">>>\u8fdb\u6765\u4e00\u4e2a\u771f\u662f\u7528\u6237  \u539f\u4eba\u6570 AudienceCount = " + audienceCount);
                //进来一个随机增加10 - 20 人
                audienceCount += randomInRange(10, 20);
                // randomInRange builds a fresh Random on each call, so the field is dropped right
                // after use.
                random = null;
                Logger.log(">>>\u8fdb\u6765\u4e00\u4e2a\u771f\u662f\u7528\u6237  \u73b0\u4eba\u6570 AudienceCount = " + audienceCount);
            }
            // After either branch the member is appended and the whole list is re-sorted, reported
            // and redrawn.
            members.add(member);
            updateMembers(members, audienceCount);
        }
    }

    /**
     * 更新特定成员等级
     *
     * @param account        ：修改的观众用户
     * @param nobilityLevels ：贵族等级
     * @param userLevels     ：用户等级
     */
    public void updateMemberLevels(String account, int nobilityLevels, int userLevels) {

        // Nothing happens when there is no sorted list yet or the account is empty.
        if (sortedMembers == null || sortedMembers.size() <= 0) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }

        for (int i = 0; i < sortedMembers.size(); i++) {
            // Only a member whose extension already holds both level keys is updated. The map
            // belongs to the same member object held in members, so the new levels take effect at
            // the next sort.
            if (TextUtils.equals(sortedMembers.get(i).getAccount(), account)
                    && sortedMembers.get(i).getExtension() != null
                    && sortedMembers.get(i).getExtension().get("roomNobilityLevel") != null
                    && sortedMembers.get(i).getExtension().get("roomUserLevel") != null) {
                sortedMembers.get(i).getExtension().put("roomNobilityLevel", nobilityLevels);
                sortedMembers.get(i).getExtension().put("roomUserLevel", userLevels);

                // Redraws without re-sorting, so the member keeps its position until the next
                // updateMembers; only the first match is changed.
                refreshAdapter();
                break;
            }
        }
    }

    /**
     * 随机范围
     */
    private int randomInRange(int min, int max) {
        random = new Random();
        // With min 10 and max 20: nextInt(20) yields 0 to 19, modulo 11 gives 0 to 10, and adding
        // 10 gives 10 to 20 inclusive.
        return random.nextInt(max) % (max - min + 1) + min;
    }

    /**
     * 观众退出房间消息，移除观众
     *
     * @param account 退出的观众账号
     */
    public void removeMember(String account) {
        if (members == null || members.size() <= 0) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            // On each matching entry the member is removed, the count drops by one, and the list
            // is re-sorted and redrawn.
            if (TextUtils.equals(account, members.get(i).getAccount())) {
                members.remove(i);
                audienceCount -= 1;
                updateMembers(members, audienceCount);
            }
        }
    }

    /**
     * 观众列表排序
     */
    private void sortMembers() {
        // Every list is emptied first so repeated sorts do not accumulate members.
        if (sortedMembers == null) {
            sortedMembers = new ArrayList<>();
        } else {
            sortedMembers.clear();
        }

        //创建模块集合
        if (topNobleMembers == null) {
            topNobleMembers = new ArrayList<>();
        } else {
            topNobleMembers.clear();
        }

        if (nobleMembers == null) {
            nobleMembers = new ArrayList<>();
        } else {
            nobleMembers.clear();
        }

        if (reservedMembers == null) {
            reservedMembers = new ArrayList<>();
        } else {
            reservedMembers.clear();
        }

        if (highLevelMembers == null) {
            highLevelMembers = new ArrayList<>();
        } else {
            highLevelMembers.clear();
        }

        if (nobilityMembers == null) {
            nobilityMembers = new ArrayList<>();
        } else {
            nobilityMembers.clear();
        }

        if (userMembers == null) {
            userMembers = new ArrayList<>();
        } else {
            userMembers.clear();
        }

        if (robotMembers == null) {
            robotMembers = new ArrayList<>();
        } else {
            robotMembers.clear();
        }

        // A member goes to the first bucket whose test passes: non-robot nobility 6, nobility 5,
        // user level above 20, any nobility above 0, other non-robots. A non-robot with nobility 6
        // and user level 25 goes first; with nobility 3 and level 25 it goes to the high-level
        // bucket. Members without an extension land in no bucket and are not shown. Members whose
        // roomIsRobot entry is missing fall into the robot bucket.
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                //开始分类
                if (members.get(i).getExtension() != null) {
                    //通过extension判断是不是机器人，用来区分人物显示顺序
                    //true 表示为机器人，false表示为真实用户
                    if (members.get(i).getExtension().get("roomIsRobot") != null && !((boolean) members.get(i).getExtension().get("roomIsRobot")) && (members.get(i).getExtension().get("roomNobilityLevel") != null && (int) members.get(i).getExtension().get("roomNobilityLevel") == 6)) {
                        //6级贵族
                        topNobleMembers.add(members.get(i));
                    } else if (members.get(i).getExtension().get("roomIsRobot") != null && !((boolean) members.get(i).getExtension().get("roomIsRobot")) && (members.get(i).getExtension().get("roomNobilityLevel") != null && (int) members.get(i).getExtension().get("roomNobilityLevel") == 5)) {
                        //5级贵族
                        nobleMembers.add(members.get(i));
                    } else if (members.get(i).getExtension().get("roomIsRobot") != null && !((boolean) members.get(i).getExtension().get("roomIsRobot")) && (members.get(i).getExtension().get("roomUserLevel") != null && (int) members.get(i).getExtension().get("roomUserLevel") > 20)) {
                        //用户等级大于20级
                        highLevelMembers.add(members.get(i));
                    } else if (members.get(i).getExtension().get("roomIsRobot") != null && !((boolean) members.get(i).getExtension().get("roomIsRobot")) && (members.get(i).getExtension().get("roomNobilityLevel") != null && (int) members.get(i).getExtension().get("roomNobilityLevel") > 0)) {
                        //贵族身份的
                        nobilityMembers.add(members.get(i));
                    } else if (members.get(i).getExtension().get("roomIsRobot") != null && !((boolean) members.get(i).getExtension().get("roomIsRobot"))) {
                        //普通用户身份的
                        userMembers.add(members.get(i));
                    } else {
                        //机器人用户
                        robotMembers.add(members.get(i));
                    }
                }
            }
        }
        // A new list object rather than the cleared one, which is why refreshAdapter hands it over
        // with setMembers.
        sortedMembers = new ArrayList<>();
        sortedMembers.addAll(topNobleMembers);
        sortedMembers.addAll(nobleMembers);
        sortedMembers.addAll(highLevelMembers);
        sortedMembers.addAll(nobilityMembers);
        sortedMembers.addAll(userMembers);
        sortedMembers.addAll(robotMembers);
    }

    public void setListener(AudienceListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ChatRoomMember> getMembers() {
        return members;
    }

    //观众列表的顶部观众头像人数 是否静音等接口监听
    public interface AudienceListener {
        void onCountChanged(int count);

        /**
         * Called from item taps with the tapped member's account and current mute state.
         */
        void onMuteChanged(String account, boolean isMute);
    }
}
