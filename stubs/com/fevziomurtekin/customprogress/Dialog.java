// Stand-in for com.github.fevziomurtekin:custom-progress-dialog's Dialog (no registry serves that library):
// a progress view with the members the app calls; show() makes it visible, the app hides it with setVisibility.
package com.fevziomurtekin.customprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class Dialog extends RelativeLayout {

    private Type type;
    private int durationTime;

    public Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(new ProgressBar(context), params);
    }

    /**
     * Stored and never read: the view is always a plain ProgressBar.
     */
    public void settype(Type type) {
        this.type = type;
    }

    public void setdurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
