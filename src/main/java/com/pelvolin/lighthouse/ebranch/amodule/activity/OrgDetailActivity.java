/*
 * Shows one meeting's details and lets the user enroll in it and vote on its vote items. onCreate
 * reads the meeting id from the intent and calls loadDetail. When that request ends, its
 * onFinished calls loadVotes, so the two requests run one after the other rather than together.
 * Each vote item that has no recorded result gets a listener that calls submitVote, and a
 * successful reply switches that item to show-only. Every request id goes into one array so
 * onDestroy can cancel whatever is still pending.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.HtmlUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.JoinLeaveOrgLifeReply;
import com.pelvolin.lighthouse.ebranch.http.entity.MeetingVoteListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.MeetingVoteReply;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeDetailReply;
import com.pelvolin.lighthouse.ebranch.vote.VoteItemView;

import okhttp3.Response;

/**
 * 会议（组织生活）详情：会议信息、报名参加、会议表决。Intent 参数 id 为 meetingId
 */
public class OrgDetailActivity extends ToolbarActivity implements View.OnClickListener {
    private String       meetingId;
    private TextView     tvTitle;
    private TextView     tvTime;
    private TextView     tvAddress;
    private TextView     tvContent;
    private TextView     tvVoteLabel;
    private LinearLayout voteLayout;
    private TextView     btnEnroll;
    /**
     * Each request kind has one slot: 0 is the detail, 1 the vote list, 2 the vote submission and
     * 3 the enrollment. A newer request of the same kind overwrites its slot, so onDestroy only
     * cancels the latest id of each kind.
     */
    private String[]     requestIds = new String[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_ebranch_orgdetail);
        setTitle("会议详情");
        // meetingId is null if the extra is missing, and it is passed unchanged to every request
        // below.
        meetingId = getIntent().getStringExtra("id");
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvAddress = findViewById(R.id.tv_address);
        tvContent = findViewById(R.id.tv_content);
        tvVoteLabel = findViewById(R.id.tv_vote_label);
        voteLayout = findViewById(R.id.ll_vote);
        btnEnroll = findViewById(R.id.tv_enroll);
        // This makes links inside the HTML meeting content tappable.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        btnEnroll.setOnClickListener(this);

        loadDetail();
    }

    private void loadDetail() {
        requestIds[0] = BranchApi.getMeetingDetail(meetingId, new ZResponse<OrgLifeDetailReply>(OrgLifeDetailReply.class, this, "正在加载……") {
            @Override
            public void onSuccess(Response response, OrgLifeDetailReply reply) {
                tvTitle.setText(reply.meetingName);
                // With an empty end time only the start is shown, and a null start prints as
                // empty. For example, start 09:00 with end 11:00 gives 会议时间：09:00 至 11:00, and
                // start 09:00 with no end gives 会议时间：09:00.
                if (TextUtils.isEmpty(reply.endTime)) {
                    tvTime.setText("会议时间：" + (reply.startTime == null ? "" : reply.startTime));
                } else {
                    tvTime.setText("会议时间：" + reply.startTime + " 至 " + reply.endTime);
                }
                tvAddress.setText("会议地点：" + (reply.meetingAddress == null ? "" : reply.meetingAddress));
                // Null content clears the view. Otherwise the HTML is converted to styled text so
                // its links and formatting show.
                tvContent.setText(reply.meetingContent == null ? null : HtmlUtil.fromHtml(reply.meetingContent));
            }

            @Override
            public void onFinished() {
                // loadVotes is chained here rather than in onSuccess, so it runs after the detail
                // request ends rather than alongside it.
                super.onFinished();
                loadVotes();
            }
        });
    }

    private void loadVotes() {
        requestIds[1] = BranchApi.getMeetingVotes(meetingId, new ZResponse<MeetingVoteListReply>(MeetingVoteListReply.class) {
            @Override
            public void onSuccess(Response response, MeetingVoteListReply reply) {
                showVotes(reply);
            }

            @Override
            public void onError(int code, String msg) {
                //会议没有表决项时不提示
                if (code != 204) {
                    super.onError(code, msg);
                }
            }
        });
    }

    private void showVotes(MeetingVoteListReply reply) {
        // Clearing first keeps items from piling up if showVotes runs a second time.
        voteLayout.removeAllViews();
        // A null or empty list hides the label and returns with the layout left empty.
        boolean hasVote = reply.listData != null && !reply.listData.isEmpty();
        tvVoteLabel.setVisibility(hasVote ? View.VISIBLE : View.GONE);
        if (!hasVote) {
            return;
        }
        for (int i = 0; i < reply.listData.size(); i++) {
            final MeetingVoteListReply.Result vote = reply.listData.get(i);
            final VoteItemView itemView = new VoteItemView(this);
            // An isShow value of "1" is passed as a flag, and i is passed as the item's index.
            itemView.bindTitle(vote.voteName, "1".equals(vote.isShow), i);
            if (vote.voteResult != null) {     //已表决，只显示结果
                itemView.setSelectPosition(vote.voteResult);
                itemView.setShowCommit(false);
            } else {
                // -1 means no option is chosen. submitVote rejects positions below 0, so pressing
                // submit before choosing only shows a toast.
                itemView.setSelectPosition(-1);
                itemView.setShowCommit(true);
                itemView.setOnSubmitListener(new VoteItemView.OnSubmitListener() {
                    @Override
                    public void onSubmit(int position) {
                        // vote and itemView are captured so the reply updates this exact item.
                        submitVote(vote, itemView, position);
                    }
                });
            }
            voteLayout.addView(itemView);
        }
    }

    private void submitVote(final MeetingVoteListReply.Result vote, final VoteItemView itemView, final int position) {
        if (position < 0) {
            ToastUtil.toastShort("请选择表决意见");
            return;
        }
        // Slot 2 keeps only the most recent submission's id.
        requestIds[2] = BranchApi.submitVote(meetingId, vote.voteId, position,
                new ZResponse<MeetingVoteReply>(MeetingVoteReply.class, this, "正在提交……") {
                    @Override
                    public void onSuccess(Response response, MeetingVoteReply reply) {
                        if (reply.isSuccess) {
                            // Writing voteResult back into the list entry keeps the model in step
                            // with the view. A reply with isSuccess false changes nothing, so the
                            // item stays open for another try.
                            vote.voteResult = position;
                            itemView.setSelectPosition(position);
                            itemView.setShowCommit(false);
                            ToastUtil.toastShort("表决已提交");
                        }
                    }
                });
    }

    private void enroll() {
        // The detail reply is never used to set enrollment state, so the button starts enabled
        // every time the screen opens.
        requestIds[3] = BranchApi.enrollMeeting(meetingId, 0, new ZResponse<JoinLeaveOrgLifeReply>(JoinLeaveOrgLifeReply.class, this, "正在报名……") {
            @Override
            public void onSuccess(Response response, JoinLeaveOrgLifeReply reply) {
                if (reply.success) {
                    // Disabling the button blocks a second enroll request. A reply with success
                    // false leaves it enabled.
                    btnEnroll.setEnabled(false);
                    btnEnroll.setText("已报名");
                    ToastUtil.toastShort("报名成功");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_enroll) {
            enroll();
        }
    }

    @Override
    protected void onDestroy() {
        // All four slots are passed at once, including any that were never filled and are still
        // null.
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }
}
