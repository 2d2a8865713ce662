/*
 * Shows a report dialog in which the user picks one or more reasons for a list item and submits
 * them. When shown, it asks the controller for the reason list unless the static cache already
 * holds one. Each reason becomes a tappable text view whose selection state is mirrored in
 * reportReason. Submitting joins the chosen reasons with commas and sends them through the
 * controller behind a non-cancelable progress dialog. Both result callbacks show a toast and
 * dismiss, and dismissing also destroys the controller.
 */
package com.lanmelor.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.WarpLinearLayout;
import com.ixnevex.reslib.view.SimpleDialog;
import com.lanmelor.controler.LanmeLorJuBaoController;
import com.lanmelor.model.attentionlist.LanmeLorJuBaoReciver;
import com.lanmelor.model.listitem.LanmeLorListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LanmeLorJuBaoDialog extends Dialog implements View.OnClickListener, LanmeLorJuBaoController.SubmitJuBaoListListener<JSONObject> {
    Context mContext;
    WarpLinearLayout jubao_yuanyinlist;
    LanmeLorJuBaoController lanmeLorJuBaoController;
    View submitReport;
    List<CharSequence> reportReason;
    SimpleDialog simpleDialog;
    LanmeLorListItem lanmeLorListItem;
    // Report reasons fetched from the server, shared by all dialog instances
    static List<CharSequence> serverJuBaoReason = new ArrayList<>();

    /**
     * The list item passed in is kept until submit time, where it supplies the dynamic id and
     * decides the content type string.
     */
    public LanmeLorJuBaoDialog(@NonNull Context context, LanmeLorListItem lanmeLorListItem) {
        super(context, R.style.ProgressDialogStyle);
        mContext = context;
        setContentView(R.layout.dialog_lanmelor_jubao);
        submitReport = this.findViewById(R.id.submitReport);
        jubao_yuanyinlist = (WarpLinearLayout) this.findViewById(R.id.jubao_yuanyinlist);
        lanmeLorJuBaoController = new LanmeLorJuBaoController();
        reportReason = new ArrayList<>();
        submitReport.setOnClickListener(this);
        this.lanmeLorListItem = lanmeLorListItem;
    }

    @Override
    public void show() {
        super.show();
        // The dialog is shown before the fetch, so reason views are added only when the
        // asynchronous result arrives.
        if (serverJuBaoReason.size() == 0) {
            lanmeLorJuBaoController.getReportTypeList(new LanmeLorJuBaoController.GetJuBaoListListener<JSONObject>() {
                @Override
                public void getJuBaoDataResult(JSONObject juBaoData) {
                    LanmeLorJuBaoReciver reciver = new LanmeLorJuBaoReciver();
                    try {
                        reciver.readFromJson(juBaoData);
                        if (reciver.dynamicList != null && reciver.dynamicList.size() > 0) {
                            // The cache is filled before the views are added, so later dialogs
                            // skip the request. A null or empty result leaves the cache empty, so
                            // the next show fetches again.
                            serverJuBaoReason.addAll(reciver.dynamicList);
                            addJuBaoData(reciver.dynamicList);
                        } else {
                            getJuBaoDataError(LanmeLorJuBaoDialog.this.mContext.getString(R.string.nojubaolist));
                        }
                    } catch (JSONException e) {
                        getJuBaoDataError(e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void getJuBaoDataError(String msg) {
                    // The result can arrive after the dialog was dismissed, so the message is only
                    // toasted while it is still visible.
                    if (isShowing()) {
                        ToastUtil.show(mContext, msg);
                    }
                }
            });
        } else {
            addJuBaoData(serverJuBaoReason);
        }
    }

    public void addJuBaoData(List<CharSequence> reportTypeList) {
        for (CharSequence reportType : reportTypeList) {
            // Each reason gets its own view with this dialog as the listener, so onClick treats
            // any click other than submitReport as a reason toggle.
            TextView sectionText = (AppCompatTextView) LayoutInflater.from(mContext).inflate(R.layout.lanmelor_jubao_dialogitem, null);
            sectionText.setText(reportType);
            jubao_yuanyinlist.addView(sectionText);
            sectionText.setOnClickListener(this);
        }
    }

    @Override
    public void dismiss() {
        // The progress dialog is closed first so it does not stay on screen after this dialog is
        // gone.
        if (simpleDialog != null && simpleDialog.isShowing()) {
            simpleDialog.dismiss();
        }
        super.dismiss();
        // After this the controller reference is null, so a dismissed instance cannot submit
        // again.
        lanmeLorJuBaoController.destory();
        lanmeLorJuBaoController = null;
    }

    @Override
    public void onClick(View v) {
        if (v == submitReport) {
            if (reportReason.size() > 0) {
                UserInfo userInfo = UserInfo.getUserInfo(mContext);
                StringBuffer stringBuffer = new StringBuffer();
                Iterator<CharSequence> iterator = reportReason.iterator();
                // A comma is appended only when another reason follows. For example, selections
                // "Spam" then "Abuse" become "Spam,Abuse", in the order they were selected.
                while (iterator != null && iterator.hasNext()) {
                    stringBuffer.append(iterator.next());
                    if (iterator.hasNext()) {
                        stringBuffer.append(",");
                    }
                }
                simpleDialog = new SimpleDialog(mContext);
                simpleDialog.setCancelable(false);
                simpleDialog.updateText(R.string._submit_ing);
                simpleDialog.show();
                // A dynamic type above 4 is sent as "cms" and anything else as "dynamic". For
                // example, type 5 gives "cms" and type 4 gives "dynamic".
                lanmeLorJuBaoController.submitReport(stringBuffer.toString(), lanmeLorListItem.getDynamicId(), lanmeLorListItem.getDynamicType() > 4 ? "cms" : "dynamic", userInfo.getUserid(), this);
            } else {
                ToastUtil.show(mContext, R.string.please_choose_reportreason);
            }
        } else {
            // The view's selected state is flipped first and then read back. The contains checks
            // keep reportReason free of duplicates and stop a missing entry from being removed.
            v.setSelected(!v.isSelected());
            TextView textView = (TextView) v;
            if (v.isSelected()) {
                if (!reportReason.contains(textView.getText())) {
                    reportReason.add(textView.getText());
                }
            } else {
                if (reportReason.contains(textView.getText())) {
                    reportReason.remove(textView.getText());
                }
            }
        }
    }

    @Override
    public void submitReportResult(JSONObject jsonObject) {
        BaseMessageReciver reciver = new BaseMessageReciver();
        try {
            // A parse failure is only logged. The toast below is then chosen from whatever state
            // the receiver holds.
            reciver.readFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reciver.state) {
            ToastUtil.show(mContext, R.string.report_sucess);
        } else {
            ToastUtil.show(mContext, R.string.report_failed);
        }
        // Success and failure both close the dialog, and that also releases the controller.
        dismiss();
    }

    @Override
    public void submitReportError(String errorMsg) {
        // The error text is not shown; the generic failure message is used instead.
        ToastUtil.show(mContext, R.string.report_failed);
        dismiss();
    }


}
