/*
 * A dialog that shows an invitation code with a close icon. The constructor inflates the layout
 * through setDialogStyle, so the views exist before setData fills the code. setData must be called
 * before either handler runs, because both use the activity it stores. Closing cancels the dialog,
 * sets RESULT_OK on that activity, calls ConcernUtil and finishes the activity. A long press on
 * the code copies it to the clipboard.
 */
package com.ixnevex.appfactory.activity.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.ConcernUtil;
import com.ixnevex.assembly.util.Utility;

public class InviteDialog extends Dialog implements View.OnClickListener, View.OnLongClickListener {

    private Activity activity;
    private TextView code;
    private ImageView close;

    public InviteDialog(Context context) {
        this(context, 0);
    }

    /**
     * The theme argument is not used; the dialog always uses ProgressDialogStyle.
     */
    public InviteDialog(Context context, int theme) {
        super(context, R.style.ProgressDialogStyle);
        setDialogStyle(context);

    }

    public void setData(Activity activity, String st) {
        this.activity = activity;
        code.setText(st);
        code.setOnLongClickListener(this);
    }

    protected void setDialogStyle(Context context) {
        setContentView(R.layout.invite_dialog_layout);
        // Taps outside the dialog do not dismiss it, so the close icon is the dismissal path
        // handled here.
        setCanceledOnTouchOutside(false);
        close = (ImageView) findViewById(R.id.inviteClose);
        code = (TextView) findViewById(R.id.inviteCode);
        close.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        cancel();
        // The result is set before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        ConcernUtil.judgeSubPanelOrFollowActivity(activity);
        activity.finish();
    }


    @Override
    public boolean onLongClick(View v) {
        // Uses the activity stored by setData, so it is null if setData was never called.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, code.getText().toString()));
        if (cmb.hasPrimaryClip()) {
            cmb.getPrimaryClip().getItemAt(0).getText();
        }

        Utility.showToast(activity, activity.getString(R.string.inviteCodeCopy));
        return false;
    }


}
