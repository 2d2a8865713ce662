/*
 * Shows one exam paper as a list and, when the exam is open for answering, lets the user hand it
 * in. onCreate reads the exam id and state from the intent, records the moment the page opened and
 * calls loadExam. That reply fills the adapter and is kept in examDetail, the same object that
 * submitExam later sends together with the start time. The submit button stays hidden until a
 * non-empty paper arrives in answerable mode, so confirmSubmit and submitExam only run after
 * examDetail is set. Both request tags are kept so onDestroy can cancel whatever is still pending.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.adapter.TestPaperAdapter;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitReply;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import okhttp3.Response;

/**
 * 考试试卷。extra "id" 为考试id（unifiedId），"stateFlag" 为考试状态，1 考试中可以答题，其他只能查看。
 * 交卷成功后返回 RESULT_OK
 */
public class DYJYExamDetailActivity extends ToolbarActivity {

    private TestPaperAdapter adapter;
    private View             commitView;
    /**
     * Set by loadExam; its examinationList is the list handed to the adapter, and the whole object
     * is what submitExam sends.
     */
    private ExamDetailReply  examDetail;
    private long             unifiedId;
    private boolean          answerable;
    /**
     * 开始答题的时间，交卷时一并提交
     */
    private String           startExamTime;

    /**
     * Slot 0 holds the tag of the paper request and slot 1 the tag of the submit request, so
     * onDestroy can cancel both.
     */
    private String[] requests = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_dyjy_exam_detail);
        setTitle("在线考试");

        // A missing extra reads as 0, which is then requested as the exam id unchanged.
        unifiedId = getIntent().getLongExtra("id", 0);
        // Only stateFlag 1 allows answering; a missing extra reads as 0, so the page falls back to
        // view only.
        answerable = getIntent().getIntExtra("stateFlag", 0) == 1;
        // Taken once when the page opens, before the paper is loaded, so the submitted start time
        // includes the loading wait.
        startExamTime = CalendarUtil.getDateTime("yyyy-MM-dd HH:mm:ss");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 这个 Adapter 的 SELECT_MODE_REVIEW（1）为只能查看，其他值可以答题
        adapter = new TestPaperAdapter(answerable ? 0 : TestPaperAdapter.SELECT_MODE_REVIEW);
        recyclerView.setAdapter(adapter);

        commitView = findViewById(R.id.tv_commit);
        // Hidden until a paper with at least one question arrives in answerable mode, so it can
        // never be tapped while examDetail is still null.
        commitView.setVisibility(View.GONE);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSubmit();
            }
        });

        loadExam();
    }

    @SuppressWarnings("unchecked")
    private void loadExam() {
        requests[0] = DyjyRequests.getExamDetail(unifiedId, new ZResponse<ExamDetailReply>(ExamDetailReply.class, this, "正在获取试卷……") {
            @Override
            public void onSuccess(Response response, ExamDetailReply reply) {
                examDetail = reply;
                adapter.setDatas(reply.examinationList);
                // Example: stateFlag 1 with 20 questions shows the button; stateFlag 2, or a null
                // or empty list, keeps it hidden.
                commitView.setVisibility(answerable && reply.examinationList != null && reply.examinationList.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void confirmSubmit() {
        int unanswered = 0;
        // Counts questions whose optionIds is null or empty; with 3 of 10 unanswered the message
        // asks about 3 open questions. Unanswered questions only add a warning and never block
        // submission.
        for (ExamDetailReply.SubjectBean subject : examDetail.examinationList) {
            if (TextUtils.isEmpty(subject.optionIds)) {
                unanswered++;
            }
        }
        String message = unanswered > 0 ? "还有" + unanswered + "道题未作答，确定交卷吗？" : "确定交卷吗？";
        new ZConfirm(this).setTitle("交卷").setMessage(message).addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
            @Override
            public boolean submit() {
                submitExam();
                return true;
            }
        }).show();
    }

    private void submitExam() {
        requests[1] = DyjyRequests.submitExam(examDetail, startExamTime, new ZResponse<ExamSubmitReply>(ExamSubmitReply.class, this, "正在交卷……") {
            @Override
            public void onSuccess(Response response, ExamSubmitReply reply) {
                ToastUtil.toastShort("交卷成功");
                // Set before finish so the caller receives it; only a successful submission sets
                // it, so leaving the page any other way keeps the default result.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the paper request and, if one was made, the submit request when the page goes
        // away.
        ZHttp.cancelRequest(requests);
        super.onDestroy();
    }
}
