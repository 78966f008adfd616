// Stand-in for the AREditor rich text editor. Here it is a plain LinearLayout that keeps the
// editor settings (expand mode, toolbar visibility and alignment) in fields.
package com.chinalwb.are;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AREditor extends LinearLayout {

    public enum ExpandMode { FULL, MIN }

    public enum ToolbarAlignment { TOP, BOTTOM }

    private ExpandMode expandMode = ExpandMode.FULL;
    private boolean hideToolbar;
    private ToolbarAlignment toolbarAlignment = ToolbarAlignment.BOTTOM;

    public AREditor(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AREditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setExpandMode(ExpandMode expandMode) {
        this.expandMode = expandMode;
    }

    public void setHideToolbar(boolean hideToolbar) {
        this.hideToolbar = hideToolbar;
    }

    public void setToolbarAlignment(ToolbarAlignment toolbarAlignment) {
        this.toolbarAlignment = toolbarAlignment;
    }
}
