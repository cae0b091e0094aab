/*
 * Text view that swaps in a typeface loaded from the app's assets whenever it is inflated from XML
 * with attributes.
 */
package bc.gn.game.lock.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import bc.gn.game.lock.R;

public class AdsTextFont  extends AppCompatTextView {

    public AdsTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);

    }

    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AdsTextFont(Context context) {
        super(context);
        init(null);
    }


    private void init(AttributeSet attrs) {
        // Only the XML constructors pass attributes, so a view built in code with just a Context
        // keeps the default typeface.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);

            String fontName = "Typo Quik Bold_Demo.otf";   //set your font name here
            // The font is read from assets again for every view instance, and a missing asset file
            // makes createFromAsset throw.
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
            setTypeface(myTypeface);
            a.recycle();
        }
    }
}
