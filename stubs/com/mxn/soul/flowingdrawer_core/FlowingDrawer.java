// Stand-in for com.mxn.soul:flowingdrawer-core's FlowingDrawer: the drawer of every screen, without the flowing animation.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;

public class FlowingDrawer extends ElasticDrawer {

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
