/*
 * Acts only on a response whose m() is true. It takes each item from a(), passes its field-10
 * value through com.netease.nimlib.avchat.i.a and saves it with com.netease.nimlib.avchat.d.a(...,
 * true), then sends the field-12 values of all items in one packet set with bytes 9 and 11.
 */
package com.netease.nimlib.avchat.response;

import com.netease.nimlib.avchat.a.c.a.m;
import com.netease.nimlib.b.b.i;
import com.netease.nimlib.b.d.a_2;
import com.netease.nimlib.b.e_2;

import java.util.ArrayList;
import java.util.List;

public final class c extends i {
    @Override
    public final void a(a_2 response) {
        if (response.m()) {
            m notifyAck = (m) response;
            List<Long> callerAckCodes = new ArrayList<>(notifyAck.a().size());
            for (com.netease.nimlib.n.d.b.c item : notifyAck.a()) {
                com.netease.nimlib.avchat.d.a(com.netease.nimlib.avchat.i.a(item.c(10)), true);
                long serverId = item.e(12);
                callerAckCodes.add(Long.valueOf(serverId));
            }
            // An empty item list sends no packet.
            if (!callerAckCodes.isEmpty()) {
                com.netease.nimlib.b.c.e.a synAck = new com.netease.nimlib.b.c.e.a();
                synAck.a((byte) 9);
                synAck.b((byte) 11);
                synAck.a(callerAckCodes);
                e_2.a().a(synAck, com.netease.nimlib.b.f.a.d);
            }
        }
    }
}
