// Stand-in for the AREditor library's rich text field. Here it is a plain EditText.
package com.chinalwb.are;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AREditText extends EditText {

    public AREditText(Context context) {
        super(context);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
