// Stand-in for NetEase LivePlayer SDK com.netease.neliveplayer.NELivePlayer (the real one is
// a jar over a native libneliveplayer.so, which cannot load here): the player type and its listeners.
package com.netease.neliveplayer;

public abstract class NELivePlayer {

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(NELivePlayer player, int what, int extra);
    }
}
