/*
 * Shows one special topic as tabbed pages, one page per sub-channel. onCreate reads the topic id
 * from the "id" extra and calls loadTypes, which fetches the topic's title and sub-channel list as
 * raw JSON. showTypes then builds a pager adapter from that list and the same topic id, and binds
 * the tabs to it. The pager stays empty until that request succeeds.
 */
package com.pelvolin.lighthouse.master.amodule.specialsubject.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.amodule.specialsubject.a.SpecialSubjectPagerAdapter;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectTypeBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 专题详情：专题下每个子栏目一页新闻；extra "id" 为专题id
 */
public class SpecialSubjectActivity extends ToolbarActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String    topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_specialsubject);
        setTitle("专题");
        // Null when the extra is missing. It is passed on unchanged to both the request and the
        // pager adapter.
        topicId = getIntent().getStringExtra("id");

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        loadTypes();
    }

    /**
     * 获取专题的子栏目：{title, list_data:[{id, title}]}
     */
    private void loadTypes() {
        HashMap<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        ZHttp.get("https://app.dtdjzx.gov.cn/app/topicchannels.jspx", params, new ZStringResponse(this, "正在加载……") {
            @Override
            public void onSuccess(Response response, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    String title = json.optString("title");
                    // The title changes only for a non-empty value. optString gives an empty
                    // string for an absent key, so the default title stays.
                    if (title.length() > 0) {
                        setTitle(title);
                    }
                    // If list_data is missing, optJSONArray returns null and the toString call
                    // throws. That, and any other parse failure, lands in the catch and shows the
                    // data-error toast instead of tabs.
                    ArrayList<SpecialSubjectTypeBean> types = new ArrayList<>(GsonUtil.stringToList(json.optJSONArray("list_data").toString(), SpecialSubjectTypeBean.class));
                    showTypes(types);
                } catch (Exception e) {
                    ToastUtil.toastShort("专题数据错误");
                }
            }

            @Override
            public void onError(int code, Call call, Exception e) {
                ToastUtil.toastShort("专题加载失败");
            }
        });
    }

    private void showTypes(ArrayList<SpecialSubjectTypeBean> types) {
        viewPager.setAdapter(new SpecialSubjectPagerAdapter(types, topicId, getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        //只有一个子栏目时不显示tab
        tabLayout.setVisibility(types.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
