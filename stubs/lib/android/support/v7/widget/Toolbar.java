package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for appcompat's Toolbar: the platform Toolbar, so AppCompatActivity can make it the action bar. */
public class Toolbar extends android.widget.Toolbar {
    /**
     * Only the inflation constructor exists here, unlike appcompat's Toolbar, which also has ones
     * taking just a Context or a style attribute.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
