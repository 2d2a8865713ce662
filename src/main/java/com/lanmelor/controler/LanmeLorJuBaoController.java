/*
 * Fetches the list of report reasons for posts and submits a report, handing the raw JSON reply to
 * that call's listener on the main thread. Both requests share one CompositeDisposable, so
 * destory() cancels whichever is pending. Replies are not checked for state here, so the listener
 * must read state from the JSONObject itself.
 */
package com.lanmelor.controler;

import com.ixnevex.reslib.util.DataInvokeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 举报 (LanmeLorApi)：举报类型 GET api/content/report?reported_type=dynamic，提交 POST api/content/report。
 * 结果回到主线程；destory() 之后不再回调。
 */
public class LanmeLorJuBaoController {

    /**
     * Used only when asking for reasons. submitReport takes its type from the caller.
     */
    static final String REPORT_TYPE = "dynamic";
    final CompositeDisposable disposables = new CompositeDisposable();

    public void getReportTypeList(final GetJuBaoListListener<JSONObject> listener) {
        // A network error reaches getJuBaoDataError with the throwable's message, or "null" when
        // it has none.
        disposables.add(DataInvokeUtil.getLanmeLorApi().getReportTypeList(REPORT_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::getJuBaoDataResult,
                        throwable -> listener.getJuBaoDataError(String.valueOf(throwable.getMessage()))));
    }

    /**
     * All four values go to the API unchanged. A failure before any reply reaches
     * submitReportError.
     */
    public void submitReport(String reportedContent, String reportedId, String reportedType, String uid,
                             final SubmitJuBaoListListener<JSONObject> listener) {
        disposables.add(DataInvokeUtil.getLanmeLorApi().submitReport(reportedContent, reportedId, reportedType, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::submitReportResult,
                        throwable -> listener.submitReportError(String.valueOf(throwable.getMessage()))));
    }

    public void destory() {
        disposables.clear();
    }

    public interface GetJuBaoListListener<T> {
        void getJuBaoDataResult(T juBaoData);

        void getJuBaoDataError(String msg);
    }

    public interface SubmitJuBaoListListener<T> {
        void submitReportResult(T result);

        void submitReportError(String errorMsg);
    }
}
