// Stand-in for the Android Support Library's AppCompatCheckBox: the platform CheckBox, so layouts that
// name android.support.v7.widget.AppCompatCheckBox inflate.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AppCompatCheckBox extends CheckBox {
    public AppCompatCheckBox(Context context) {
        super(context);
    }

    public AppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
