/*
 * TextView that, when inflated from layout attributes, switches to a font loaded from the app's
 * assets and underlines the whole of its text. An instance created in code without attributes
 * skips this step and stays a plain TextView.
 */
package bc.gn.game.lock.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import bc.gn.game.lock.R;

public class UnderlineTextView extends TextView {
    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public UnderlineTextView(Context context) {
        super(context);
        init(null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // No values are read from the styled array; it is only obtained and then recycled.
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);

            // createFromAsset throws a RuntimeException if the named font file is not in the
            // assets.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf");
            setTypeface(tf);
            underlineText();
            array.recycle();
        }
    }

    private void underlineText() {
        // The span covers only the text present during construction, so text set later through
        // setText is not underlined.
        SpannableString content = new SpannableString(getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        setText(content);
    }
}
