// Stand-in for NetEase LivePlayer SDK com.netease.neliveplayer.NEMediaPlayer (native player; see NELivePlayer).
package com.netease.neliveplayer;

public class NEMediaPlayer extends NELivePlayer {
    public void setLogLevel(int level) {
    }
}
