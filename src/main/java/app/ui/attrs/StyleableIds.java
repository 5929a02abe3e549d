package app.ui.attrs;

import com.hn.prolocker.R;

/**
 * Attribute sets of the app's custom views.
 */
public class StyleableIds {

    /** ProItemView: 0 description, 1 description colour, 2 title, 3 title colour. */
    public static final int[] attrIds69 = R.styleable.ProItemView;
}
