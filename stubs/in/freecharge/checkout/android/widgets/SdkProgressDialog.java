// Part of the in.freecharge.checkout SDK missing from this build: the loader dialog of
// PayInitActivity, a spinning progress bar on the given dialog theme.
package in.freecharge.checkout.android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

public class SdkProgressDialog extends Dialog {

    public SdkProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
