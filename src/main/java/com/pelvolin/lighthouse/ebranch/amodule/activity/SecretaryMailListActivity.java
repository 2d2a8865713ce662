/*
 * Shows the branch mailbox as a paged list and handles reading, replying, deleting and writing
 * letters through dialogs. onCreate wires the list's refresh and load-more callbacks to loadPage,
 * asks the server whether the current user is the secretary, and starts the first refresh. Tapping
 * a row fetches that letter's detail and opens a dialog whose buttons depend on isSecretary and on
 * whether the user wrote the letter. Every successful reply, delete or new letter triggers a full
 * pull refresh, which resets pageIndex to 1.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.ebranch.http.entity.DeleteSecretaryReplyMessageReply;
import com.pelvolin.lighthouse.ebranch.http.entity.LeaveMessageReply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailAnswerReply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailDetailReply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailListReply;
import com.pelvolin.lighthouse.master.biz.LoginManager;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.UUID;

import okhttp3.Response;

/**
 * 书记信箱：支部信件列表（每页 20 封）。党员可以给书记写信；
 * 点开信件看内容和回复，书记和写信人可以回复，写信人可以删除自己的信。
 */
public class SecretaryMailListActivity extends ToolbarActivity implements View.OnClickListener {
    private ZRecyclerView recyclerView;
    private MailAdapter   adapter;
    private TextView      btnWrite;
    /**
     * This starts false and is set only when confirmSecretary succeeds, so a detail dialog opened
     * before then treats the user as a non-secretary.
     */
    private boolean       isSecretary;
    /**
     * This is the 1-based number of the next page to request. It only advances after a page that
     * leaves more items to load.
     */
    private int           pageIndex  = 1;
    /**
     * Slot 0 holds the page request and slot 1 the detail request. The reply, delete, write and
     * secretary-check requests are not stored, so onDestroy does not cancel them.
     */
    private String[]      requestIds = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_ebranch_mail_list);
        setTitle("书记信箱");
        btnWrite = findViewById(R.id.tv_write);
        btnWrite.setOnClickListener(this);
        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(this, R.layout.lighthouse_view_pullrecycler_empty);
        adapter = new MailAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SecretaryMailListReply.DataBean>() {
            @Override
            public void onItemClick(View view, int position, SecretaryMailListReply.DataBean data) {
                // Only the row's mail id is used here; the dialog content comes from a fresh
                // detail request.
                loadDetail(data.mailId);
            }
        });
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and clears the no-more flag, so load-more works
                // again after the end was reached.
                pageIndex = 1;
                recyclerView.setNoMore(false);
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses pageIndex, which the previous successful page has already
                // advanced.
                loadPage(false);
            }
        });

        //书记只回复信件，不显示写信
        BranchApi.confirmSecretary(new ZResponse<ConfirmSecretaryReply>(ConfirmSecretaryReply.class) {
            @Override
            public void onSuccess(Response response, ConfirmSecretaryReply reply) {
                // The write button is hidden for the secretary and shown for everyone else. If
                // this request fails, the layout's own visibility stays.
                isSecretary = reply.result;
                btnWrite.setVisibility(isSecretary ? View.GONE : View.VISIBLE);
            }
        });
        // Pulling to refresh runs onRefresh, which loads page 1 with isRefresh true.
        recyclerView.refreshWithPull();
    }

    private void loadPage(final boolean isRefresh) {
        // isRefresh decides whether the page replaces the adapter data or is appended to it.
        requestIds[0] = BranchApi.getMailboxList(pageIndex, "", new ZResponse<SecretaryMailListReply>(SecretaryMailListReply.class) {
            @Override
            public void onSuccess(Response response, SecretaryMailListReply reply) {
                if (isRefresh) {
                    adapter.setDatas(reply.data);
                } else {
                    adapter.addDatas(reply.data);
                }
                // Paging stops once the adapter holds at least the server's total count, or when a
                // page comes back empty. For example, with count 45 and pages of 20: page 1 gives
                // 20 items and pageIndex 2, page 2 gives 40 and pageIndex 3, and page 3 adds 5 to
                // reach 45, which sets no-more.
                if (adapter.getItemCount() >= reply.count || reply.data == null || reply.data.isEmpty()) {
                    recyclerView.setNoMore(true);
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (code == 204) {          //没有信件
                    // On a refresh, a 204 empties the list so the empty view shows; on load-more
                    // it only stops paging. Other codes go to the default handler.
                    if (isRefresh) {
                        adapter.setDatas(null);
                    }
                    recyclerView.setNoMore(true);
                } else {
                    super.onError(code, msg);
                }
            }

            @Override
            public void onFinished() {
                // This ends the pull or load-more indicator whatever the result, and no super call
                // is made here.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void loadDetail(String mailId) {
        requestIds[1] = BranchApi.getMailDetail(mailId, new ZResponse<SecretaryMailDetailReply>(SecretaryMailDetailReply.class, this, "正在加载……") {
            @Override
            public void onSuccess(Response response, SecretaryMailDetailReply reply) {
                showDetail(reply);
            }
        });
    }

    private void showDetail(final SecretaryMailDetailReply mail) {
        // The view is inflated without a parent because the dialog becomes its container.
        View view = LayoutInflater.from(this).inflate(R.layout.lighthouse_dialog_ebranch_mail_detail, null);
        TextView tvInfo = view.findViewById(R.id.tv_time);
        TextView tvContent = view.findViewById(R.id.tv_content);
        LinearLayout answerLayout = view.findViewById(R.id.ll_answers);
        final EditText etReply = view.findViewById(R.id.et_reply);
        // Name and time are joined with two spaces, and a null name drops the separator as well.
        tvInfo.setText((mail.userName == null ? "" : mail.userName + "  ") + (mail.createTime == null ? "" : mail.createTime));
        tvContent.setText(mail.blogContent);
        if (mail.answers != null) {
            for (SecretaryMailDetailReply.AnswersBean answer : mail.answers) {
                TextView tvAnswer = (TextView) LayoutInflater.from(this).inflate(R.layout.lighthouse_view_ebranch_mail_answer, answerLayout, false);
                // Each answer reads name：content, with its time on a second line when one is
                // present.
                tvAnswer.setText((answer.answerUserName == null ? "" : answer.answerUserName) + "：" + answer.answerContent
                        + (answer.createTime == null ? "" : "\n" + answer.createTime));
                answerLayout.addView(tvAnswer);
            }
        }

        // The writer check compares the letter's userId with the logged-in username; an empty
        // userId never matches.
        boolean isWriter = !TextUtils.isEmpty(mail.userId) && mail.userId.equals(LoginManager.getUsername());
        // The secretary or the writer may reply, but only the writer gets the delete button below.
        boolean canReply = isSecretary || isWriter;
        etReply.setVisibility(canReply ? View.VISIBLE : View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(mail.blogTitle)
                .setView(view)
                .setNegativeButton("关闭", null);
        if (canReply) {
            builder.setPositiveButton("回复", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The text is trimmed, so input made only of spaces is caught by the empty
                    // check in reply.
                    reply(mail, etReply.getText().toString().trim());
                }
            });
        }
        if (isWriter) {
            builder.setNeutralButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmDelete(mail);
                }
            });
        }
        builder.show();
    }

    private void reply(SecretaryMailDetailReply mail, String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastShort("请输入回复内容");
            return;
        }
        // mail.version is sent along with the mail id. A successful reply refreshes the list so
        // the row's replied status is reloaded.
        BranchApi.replyToMail(text, mail.mailId, mail.version, new ZResponse<SecretaryMailAnswerReply>(SecretaryMailAnswerReply.class, this, "正在提交……") {
            @Override
            public void onSuccess(Response response, SecretaryMailAnswerReply reply) {
                ToastUtil.toastShort("回复成功");
                recyclerView.refreshWithPull();
            }
        });
    }

    /**
     * Asks for a second confirmation before sending the delete, then refreshes the list on
     * success.
     */
    private void confirmDelete(final SecretaryMailDetailReply mail) {
        new AlertDialog.Builder(this)
                .setMessage("确定删除这封信吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The outer activity is named explicitly because this code runs inside the
                        // dialog's listener.
                        BranchApi.deleteMail(mail.mailId, mail.version, new ZResponse<DeleteSecretaryReplyMessageReply>(DeleteSecretaryReplyMessageReply.class,
                                SecretaryMailListActivity.this, "正在删除……") {
                            @Override
                            public void onSuccess(Response response, DeleteSecretaryReplyMessageReply reply) {
                                ToastUtil.toastShort("已删除");
                                recyclerView.refreshWithPull();
                            }
                        });
                    }
                })
                .show();
    }

    private void showWriteDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.lighthouse_dialog_ebranch_mail_write, null);
        final EditText etTitle = view.findViewById(R.id.et_title);
        final EditText etContent = view.findViewById(R.id.et_content);
        new AlertDialog.Builder(this)
                .setTitle("给书记写信")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        writeMail(etTitle.getText().toString().trim(), etContent.getText().toString().trim());
                    }
                })
                .show();
    }

    private void writeMail(String title, String content) {
        // Both title and content are required after trimming, and no request is sent otherwise.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtil.toastShort("请填写标题和内容");
            return;
        }
        // A new random UUID is generated on every send and passed along with the content and
        // title.
        BranchApi.createMail(content, title, UUID.randomUUID().toString(), new ZResponse<LeaveMessageReply>(LeaveMessageReply.class, this, "正在发送……") {
            @Override
            public void onSuccess(Response response, LeaveMessageReply reply) {
                ToastUtil.toastShort("发送成功");
                recyclerView.refreshWithPull();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_write) {
            showWriteDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Slots for requests that never started are still null when passed here.
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }

    /**
     * Binds each mailbox row's title, author name, time and reply status.
     */
    static class MailAdapter extends BaseRecyclerAdapter<SecretaryMailListReply.DataBean> {
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.lighthouse_recycler_item_ebranch_mail;
        }

        @Override
        public void setUpData(CommonHolder holder, int position, int viewType, SecretaryMailListReply.DataBean data) {
            TextView tvTitle = getView(holder, R.id.tv_title);
            TextView tvName = getView(holder, R.id.tv_name);
            TextView tvTime = getView(holder, R.id.tv_time);
            TextView tvStatus = getView(holder, R.id.tv_status);
            tvTitle.setText(data.blogTitle);
            tvName.setText(data.userName);
            tvTime.setText(data.createTime);
            // A status of "1" shows 已回复 and marks the view selected so its state-based styling can
            // differ. Any other value, null included, shows 未回复.
            tvStatus.setText("1".equals(data.status) ? "已回复" : "未回复");
            tvStatus.setSelected("1".equals(data.status));
        }
    }
}
