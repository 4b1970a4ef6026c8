/*
 * Dispatches each incoming AV chat response by the number from p() and turns it into observer
 * events, call records or a result object passed to the inherited a method. Call-setup cases fill
 * a b_2 with fields from the response. Notification cases post an event through
 * com.netease.nimlib.h.a.a under the key of AVChatObserver's simple name plus an /observe… suffix.
 * Ack and hang-up cases look up a stored record through com.netease.nimlib.avchat.c.a and save it
 * again with a new state or duration. Online incoming calls are queued on the main looper as an
 * OnlineIncomingCallTask instead of being posted directly.
 */
package com.netease.nimlib.avchat.response;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.avchat.AVChatObserver;
import com.netease.nimlib.avchat.a.b.a.h;
import com.netease.nimlib.avchat.a.c.a.e;
import com.netease.nimlib.avchat.a.c.a.g;
import com.netease.nimlib.avchat.a.c.a.k;
import com.netease.nimlib.avchat.a.c.a.n;
import com.netease.nimlib.avchat.b_2;
import com.netease.nimlib.avchat.f;
import com.netease.nimlib.b.b.i;
import com.netease.nimlib.b.d.a_2;
import com.netease.nimlib.b.e_2;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 音视频信令消息解析入口
 */
public final class AVChatResponseHandler extends i {

    /**
     * Each case casts the response to the type its p() number implies, so a number paired with
     * another type would throw ClassCastException.
     */
    @Override
    public final void a(a_2 response) {
        // Stays null unless a case builds a result, so cases 1, 3 and 14 still forward the
        // response, with null, when their m() check fails.
        Serializable obj = null;
        b_2 callData;
        switch (response.p()) {
            case 1:
                n requestHandler = (n) response;
                h extra = (h) b(requestHandler);
                // The record is built before any check and saved at the end of the case whatever
                // m() and g() return. It is always in the Missed state, with the current time, and
                // com.netease.nimlib.b_2.b() comes first among the owners, followed by extra.d().
                com.netease.nimlib.avchat.i record = new com.netease.nimlib.avchat.i();
                record.a(AVChatType.typeOfValue(extra.e()));
                List<String> owners = new ArrayList<>();
                owners.add(com.netease.nimlib.b_2.b());
                owners.addAll(extra.d());
                record.a(owners);
                record.b(System.currentTimeMillis());
                record.a(AVChatRecordState.Missed);
                if (requestHandler.m()) {
                    // When extra.g() is true, a d request carrying requestHandler.b() is sent
                    // through e_2.a() and no result is built, so obj stays null.
                    if (extra.g()) {
                        e_2.a().a(new com.netease.nimlib.avchat.a.b.a.d(requestHandler.b()));
                    } else {
                        // obj and callData refer to the same object, so the setters below fill the
                        // result forwarded at the end of the case; the record also takes two of
                        // the same values.
                        callData = new b_2();
                        obj = callData;
                        callData.b(requestHandler.a());
                        callData.c(requestHandler.d());
                        callData.a(requestHandler.b());
                        callData.c(requestHandler.g());
                        callData.a(requestHandler.c());
                        callData.a(requestHandler.e());
                        callData.b(requestHandler.f());
                        callData.a(false);
                        callData.b(false);
                        record.b(requestHandler.a());
                        record.c(requestHandler.b());
                    }
                }
                a(requestHandler, obj);
                com.netease.nimlib.avchat.d.a(record);
                return;
            case 2:
                com.netease.nimlib.avchat.a.c.a.b calledHandler = (com.netease.nimlib.avchat.a.c.a.b) response;
                // If the check with argument 14 fails, a d request with calledHandler.d() is sent
                // and the case ends with no event and no record.
                if (!com.netease.nimlib.avchat.b.b.a(14)) {
                    e_2.a().a(new com.netease.nimlib.avchat.a.b.a.d(calledHandler.d()));
                    return;
                }
                b_2 data = new b_2();
                data.b(calledHandler.e());
                data.a(AVChatType.typeOfValue(calledHandler.c()));
                data.a(calledHandler.d());
                data.a(calledHandler.b());
                data.c(calledHandler.f());
                data.c(calledHandler.a());
                data.a(calledHandler.g());
                data.b(calledHandler.h());
                data.a(calledHandler.i());
                data.a(true);
                data.b(false);
                // The task is queued only when n() is false; the record below is saved either way.
                if (!calledHandler.n()) {
                    // Posting to the main looper runs the observer notification on the UI thread,
                    // after this method has returned.
                    new Handler(Looper.getMainLooper()).post(new OnlineIncomingCallTask(data));
                    com.netease.nimlib.j.b.c(AVChatResponseHandler.class.getSimpleName(), "receive an online incoming call");
                }
                com.netease.nimlib.avchat.i record2 = new com.netease.nimlib.avchat.i();
                record2.a(AVChatRecordState.Missed);
                record2.a(AVChatType.typeOfValue(calledHandler.c()));
                record2.c(calledHandler.d());
                record2.b(calledHandler.e());
                // Owner order here is calledHandler.b() and then com.netease.nimlib.b_2.b(), the
                // reverse of case 1.
                List<String> owners2 = new ArrayList<>();
                owners2.add(calledHandler.b());
                owners2.add(com.netease.nimlib.b_2.b());
                record2.a(owners2);
                com.netease.nimlib.avchat.d.a(record2);
                return;
            case 3:
                com.netease.nimlib.avchat.a.c.a.i callRequestHandler = (com.netease.nimlib.avchat.a.c.a.i) response;
                if (callRequestHandler.m()) {
                    obj = new f(callRequestHandler.a());
                }
                a(callRequestHandler, obj);
                return;
            case 4:
            case 6:
            case 8:
            case 10:
                a((com.netease.nimlib.avchat.a.c.a.d) response, null);
                return;
            case 5:
                com.netease.nimlib.avchat.a.c.a.c callAckHandler = (com.netease.nimlib.avchat.a.c.a.c) response;
                // d() picks CALLEE_ACK_AGREE or CALLEE_ACK_REJECT. The event is posted before the
                // record lookup, so observers get it even when no record is found.
                AVChatCalleeAckEvent ack = new AVChatCalleeAckEvent(callAckHandler.d() ? AVChatEventType.CALLEE_ACK_AGREE : AVChatEventType.CALLEE_ACK_REJECT, new b_2(callAckHandler.c(), callAckHandler.a(), AVChatType.typeOfValue(callAckHandler.b())));
                String simpleName = AVChatObserver.class.getSimpleName();
                com.netease.nimlib.h.a.a(simpleName + "/observeCalleeAckNotification", ack);
                com.netease.nimlib.avchat.i record3 = com.netease.nimlib.avchat.c.a(callAckHandler.c());
                if (record3 == null) {
                    return;
                }
                // The same flag maps to Success or Rejected on the stored record.
                record3.a(callAckHandler.d() ? AVChatRecordState.Success : AVChatRecordState.Rejected);
                com.netease.nimlib.avchat.d.a(record3);
                return;
            case 7:
                g hangUpHandler = (g) response;
                AVChatCommonEvent hangupEvent = new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP, new b_2(hangUpHandler.b(), hangUpHandler.a(), AVChatType.UNKNOWN, hangUpHandler.c()));
                String simpleName2 = AVChatObserver.class.getSimpleName();
                com.netease.nimlib.h.a.a(simpleName2 + "/observeHangUpNotification", hangupEvent);
                com.netease.nimlib.avchat.i record4 = com.netease.nimlib.avchat.c.a(hangUpHandler.b());
                // Only a found record whose duration is still 0 is updated, so a repeated hang-up
                // never overwrites a duration already set.
                if (record4 == null || record4.getDuration() != 0) {
                    return;
                }
                // Duration is c() minus the record's b(), divided by 1000 and truncated to int.
                // For example, c() = 1,000,065,900 and b() = 1,000,000,000 give 65900 / 1000 = 65.
                record4.a((int) ((hangUpHandler.c() - record4.b()) / 1000));
                com.netease.nimlib.avchat.d.a(record4);
                return;
            case 9:
                e controlHandler = (e) response;
                // Control notifications only post an event, carrying controlHandler.b() as the
                // extra constructor argument, and touch no record.
                AVChatControlEvent controlEvent = new AVChatControlEvent(AVChatEventType.CONTROL_NOTIFICATION, new b_2(controlHandler.c(), controlHandler.a(), AVChatType.UNKNOWN), controlHandler.b());
                String simpleName3 = AVChatObserver.class.getSimpleName();
                com.netease.nimlib.h.a.a(simpleName3 + "/observeControlNotification", controlEvent);
                return;
            case 12:
                k notifyAckHandler = (k) response;
                // Follows case 5, but uses the ONLINE_CLIENT event types, a null second field in
                // the b_2, and e() passed to the event.
                AVChatOnlineAckEvent onlineNotifyAck = new AVChatOnlineAckEvent(notifyAckHandler.d() ? AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE : AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT, new b_2(notifyAckHandler.b(), null, AVChatType.typeOfValue(notifyAckHandler.c()), notifyAckHandler.a()), notifyAckHandler.e());
                String simpleName4 = AVChatObserver.class.getSimpleName();
                com.netease.nimlib.h.a.a(simpleName4 + "/observeOnlineAckNotification", onlineNotifyAck);
                com.netease.nimlib.avchat.i record5 = com.netease.nimlib.avchat.c.a(notifyAckHandler.b());
                if (record5 == null) {
                    return;
                }
                record5.a(notifyAckHandler.d() ? AVChatRecordState.Success : AVChatRecordState.Rejected);
                com.netease.nimlib.avchat.d.a(record5);
                return;
            case 13:
                com.netease.nimlib.avchat.a.c.a.f infoHandler = (com.netease.nimlib.avchat.a.c.a.f) response;
                // The a_2 wraps infoHandler.a() and is forwarded as the result object.
                com.netease.nimlib.avchat.a_2 item = new com.netease.nimlib.avchat.a_2();
                item.a(infoHandler.a());
                a(infoHandler, item);
                return;
            case 14:
                com.netease.nimlib.avchat.a.c.a.h userNotifyRequestHandler = (com.netease.nimlib.avchat.a.c.a.h) response;
                com.netease.nimlib.avchat.a.b.a.e infoExtra = (com.netease.nimlib.avchat.a.b.a.e) b(userNotifyRequestHandler);
                // The result is built only when m() is true and infoExtra.e() is false; otherwise
                // null is forwarded.
                if (userNotifyRequestHandler.m() && !infoExtra.e()) {
                    callData = new b_2();
                    obj = callData;
                    callData.b(userNotifyRequestHandler.a());
                    // The map from c() must hold an entry for the key com.netease.nimlib.b_2.b().
                    // The Long is unboxed directly, so a missing entry throws
                    // NullPointerException.
                    callData.c(((Long) userNotifyRequestHandler.c().get(com.netease.nimlib.b_2.b())).longValue());
                    callData.a(userNotifyRequestHandler.b());
                    callData.c(userNotifyRequestHandler.d());
                    callData.a(userNotifyRequestHandler.c());
                    callData.b(userNotifyRequestHandler.e());
                    callData.c(userNotifyRequestHandler.d());
                    callData.e(userNotifyRequestHandler.f());
                    callData.a(false);
                    callData.b(true);
                }
                a(userNotifyRequestHandler, obj);
                return;
            case 15:
                // The map from the response is posted unchanged, with no checks.
                Map uidMapping = ((com.netease.nimlib.avchat.a.c.a.a) response).a();
                String simpleName5 = AVChatObserver.class.getSimpleName();
                com.netease.nimlib.h.a.a(simpleName5 + "/observeUserAccountUidMappingNotification", uidMapping);
                return;
            // Any other number is ignored without logging.
            default:
                return;
        }
    }

    /**
     * Delivers an online incoming call to observers on the main thread.
     */
    class OnlineIncomingCallTask implements Runnable {
        /**
         * Set once in the constructor from case 2 and read in run(); being final, it is fully
         * visible to the main thread that runs the task.
         */
        final b_2 data;

        OnlineIncomingCallTask(b_2 data) {
            this.data = data;
        }

        public void run() {
            // When com.netease.nimlib.avchat.c.e() returns true, the call is dropped with a log
            // line and no event. The check runs at delivery time, not when case 2 queued the task.
            if (com.netease.nimlib.avchat.c.e()) {
                com.netease.nimlib.j.b.c(AVChatResponseHandler.class.getSimpleName(), "ignore online incoming call because of busy");
                return;
            }
            AVChatCommonEvent event = new AVChatCommonEvent(AVChatEventType.CALLEE_ONLINE_CLIENT_NOTIFY, this.data);
            String simpleName = AVChatObserver.class.getSimpleName();
            com.netease.nimlib.h.a.a(simpleName + "/observeOnlineNotification", event);
        }
    }
}
