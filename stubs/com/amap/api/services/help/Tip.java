// Stand-in for AMap's com.amap.api.services.help.Tip (AMap search SDK): one input tip.
package com.amap.api.services.help;

public class Tip {
    private final String name;

    Tip(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
