// Stand-in for the MathView library (not served by any registry): a plain WebView that loads the
// text given to setDisplayText as its page, without KaTeX rendering.
package katex.hourglass.in.mathlib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayText(String text) {
        loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }
}
