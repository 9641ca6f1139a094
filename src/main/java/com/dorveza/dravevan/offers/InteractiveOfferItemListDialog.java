/*
 * Shows a titleless Dialog holding one ListView, fed by the adapter and click listener the caller
 * supplies. The back key cancels it, but a touch outside does not. The caller keeps the instance
 * so its click handler can close it through dismissIfShowing once an item is picked.
 */
package com.dorveza.dravevan.offers;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;

public class InteractiveOfferItemListDialog {
    private Dialog dialog;
    private Context context;
    protected ListView listView;

    public InteractiveOfferItemListDialog(Context context, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener) {
        this.context = context;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_interactive_offer_item_list);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // Injection must follow setContentView, since the lookup searches the dialog's content.
        ButterKnife.inject(this, dialog);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void show() {
        if(dialog!=null) {
            // Dismissing first means show always starts from a closed dialog, even if it was
            // already open.
            dialog.dismiss();
            dialog.show();
        }
    }
}
