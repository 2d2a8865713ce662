/*
 * Lists branch members in two steps. First, the contact request fills the adapter and the title
 * count at once. If it returned anyone, a second request sends those contacts to
 * queryUsersInfoByHash and merges the answer into the same list. The merge matches entries by
 * hash, drops users whose status is "3", takes non-empty names, and then refreshes the adapter and
 * the count. An optional header built from the BranchInfoReply extra shows the branch name and
 * committee members. Paging is off because everything arrives in one reply, and onDestroy cancels
 * both request slots.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.ebranch.http.entity.BranchInfoReply;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 支部成员。Intent 参数 data：支部信息（BranchInfoReply），列表头显示支部名称和支部委员。
 * 成员取自支部通讯录，再按 hash 从用户中心取回已注册党员的最新信息。
 */
public class MemberListActivity extends ToolbarActivity {
    private ZRecyclerView recyclerView;
    private MemberAdapter adapter;
    /**
     * Slot 0 holds the contact request and slot 1 the follow-up lookup, so onDestroy can cancel
     * either one.
     */
    private String[]      requestIds = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_pullrecycler);
        setTitle("支部成员");

        recyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setEmptyView(this, R.layout.lighthouse_view_pullrecycler_empty);
        // The whole list arrives at once, so the no-more footer is not shown.
        recyclerView.setIsShowNoMore(false);
        BranchInfoReply branchInfo = (BranchInfoReply) getIntent().getSerializableExtra("data");
        if (branchInfo != null) {
            // The header is added only when the caller passed branch info. Without it the list
            // starts directly with the members.
            recyclerView.addHeaderView(createHeader(branchInfo));
        }
        adapter = new MemberAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }

            @Override
            public void onLoadMore() {
                //通讯录一次返回全部成员
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        // Marked no-more before the first load, so a load-more never starts a request.
        recyclerView.setNoMore(true);
        recyclerView.refreshWithPull();
    }

    private View createHeader(BranchInfoReply branchInfo) {
        // Inflated with a null parent because the recycler view attaches it as a header.
        View header = LayoutInflater.from(this).inflate(R.layout.lighthouse_view_ebranch_member_header, null);
        TextView tvBranchName = header.findViewById(R.id.tv_branchname);
        LinearLayout personnelLayout = header.findViewById(R.id.ll_personnel);
        tvBranchName.setText(branchInfo.branchName);
        if (branchInfo.branchPersonnels != null) {
            for (BranchInfoReply.BranchPersonnelsBean person : branchInfo.branchPersonnels) {
                // Each committee member reuses the member row layout. It is inflated against
                // personnelLayout without attaching, so its layout params suit the LinearLayout
                // before addView.
                View item = LayoutInflater.from(this).inflate(R.layout.lighthouse_recycler_item_ebranch_member, personnelLayout, false);
                ImageView ivHead = item.findViewById(R.id.iv_head);
                TextView tvName = item.findViewById(R.id.tv_name);
                tvName.setText(person.brPersonnelName);
                // Only the first attachment is used as the avatar. Without one, the image from the
                // row layout stays.
                if (person.attachment != null && !person.attachment.isEmpty()) {
                    ImageLoaderUtils.displayCircleImage(this, "http://img.example/img320/images/" + person.attachment.get(0).attachmentAddr,
                            ivHead, R.drawable.lighthouse_icon_headview_def);
                }
                personnelLayout.addView(item);
            }
        }
        return header;
    }

    private void loadContacts() {
        requestIds[0] = BranchApi.getOrgContacts(new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply reply) {
                adapter.setDatas(reply.users);
                // The title shows the count right away and is updated again after the lookup
                // removes users.
                setTitle("支部成员(" + adapter.getItemCount() + ")");
                if (reply.users != null && !reply.users.isEmpty()) {
                    // The follow-up lookup is skipped for a null or empty list, since there is
                    // nothing to look up.
                    loadUsersInfo(reply.users);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (code != 204) {
                    super.onError(code, msg);
                }
                // Every error, including 204, clears the list so the empty view shows. Only codes
                // other than 204 go on to the default error handling.
                adapter.setDatas(null);
            }

            @Override
            public void onFinished() {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 用户中心返回的信息按 hash 替换通讯录中的姓名；在用户中心中已注销（status "3"）的成员移除
     */
    private void loadUsersInfo(final List<ContactListReply.UsersBean> contacts) {
        requestIds[1] = BranchApi.queryUsersInfoByHash(contacts, new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply reply) {
                if (reply.users == null || reply.users.isEmpty()) {
                    return;
                }
                // The lookup reply is indexed by hash so each contact is matched with one map
                // read. If two users share a hash, the last one wins.
                Map<String, ContactListReply.UsersBean> usersByHash = new HashMap<>();
                for (ContactListReply.UsersBean user : reply.users) {
                    usersByHash.put(user.hash, user);
                }
                for (int i = 0; i < contacts.size(); i++) {
                    // Contacts with no hash, or whose hash is not in the reply, stay as they are.
                    ContactListReply.UsersBean user = contacts.get(i).hash == null ? null : usersByHash.get(contacts.get(i).hash);
                    if (user == null) {
                        continue;
                    }
                    if ("3".equals(user.status)) {
                        // Removing at i shifts the next contact into slot i, so i is decremented
                        // to check that slot again. Example: removing index 2 of 5 moves the next
                        // contact to index 2, and i-- makes the loop revisit it.
                        contacts.remove(i);
                        i--;
                    } else if (!TextUtils.isEmpty(user.userName)) {
                        contacts.get(i).userName = user.userName;
                    }
                }
                // contacts is the list from the first reply, edited in place, so setDatas shows
                // the merged names and the removals.
                adapter.setDatas(contacts);
                setTitle("支部成员(" + adapter.getItemCount() + ")");
            }

            @Override
            public void onError(int code, String msg) {
                //取不到用户中心的信息时保留通讯录中的姓名
            }
        });
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestIds);
        super.onDestroy();
    }

    static class MemberAdapter extends BaseRecyclerAdapter<ContactListReply.UsersBean> {
        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.lighthouse_recycler_item_ebranch_member;
        }

        @Override
        public void setUpData(CommonHolder holder, int position, int viewType, ContactListReply.UsersBean data) {
            TextView tvName = getView(holder, R.id.tv_name);
            tvName.setText(data.userName);
        }
    }
}
