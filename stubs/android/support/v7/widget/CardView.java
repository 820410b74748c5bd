// Stand-in for the Android Support Library's CardView: the platform FrameLayout, so layouts that
// name android.support.v7.widget.CardView inflate.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Card attributes are ignored here.
 */
public class CardView extends FrameLayout {
    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
