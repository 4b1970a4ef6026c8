/*
 * Pull-to-refresh frame layout in which each of its three constructors installs a
 * PtrClassicDefaultHeader as the header view and as a UI handler, and a PtrDefaultFooter as the
 * footer. The header is kept in a field so callers can reach it and pass last-update-time settings
 * on to it.
 */
package com.example.recycleviewrefreshloadmore;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import unnamed.PtrFrameLayout;
import unnamed.PtrDefaultFooter;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader header;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeaderAndFooter();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderAndFooter();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderAndFooter();
    }

    private void initHeaderAndFooter() {
        header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull state as well as being
        // shown.
        addPtrUIHandler(header);
        setFooterView(new PtrDefaultFooter());
    }

    public PtrClassicDefaultHeader getHeader() {
        return header;
    }

    public void setLastUpdateTimeKey(String lastUpdateTimeKey) {
        // Settings sent while no header exists are dropped without error.
        if (header != null) {
            header.setLastUpdateTimeKey(lastUpdateTimeKey);
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (header != null) {
            header.setLastUpdateTimeRelateObject(object);
        }
    }
}
