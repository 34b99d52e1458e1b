// Stand-in for the Adlantis ad SDK's banner view (ad services are not rebuilt): a plain view that
// holds the banner's place in the layout and shows no ads.
package jp.Adlantis.Android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdlantisView extends TextView {
	public AdlantisView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
