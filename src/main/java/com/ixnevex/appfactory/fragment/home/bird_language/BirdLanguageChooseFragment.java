/*
 * Lists the available languages. On a tap, it stores the chosen language code and replaces the
 * host activity's intent with one carrying a BirdLanguage extra set to true.
 */
package com.ixnevex.appfactory.fragment.home.bird_language;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.model.fragment.BaseFragment;

/**
 * 首次启动选择应用语言（is_bird_language 为 "1" 且未选过时显示）。
 * 选中后保存语言，并以 "BirdLanguage" 通知启动页重新打开，进入正常的启动流程
 */
public class BirdLanguageChooseFragment extends BaseFragment {

    protected ListView languageList;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_bird_language_choose;
    }

    @Override
    public void initView() {
        languageList = findViewById(R.id.bird_language_list);
        // names and codes are parallel arrays: the tapped row's position indexes codes, so both
        // arrays must list the languages in the same order and have the same length.
        final String[] names = getResources().getStringArray(R.array.bird_language_names);
        final String[] codes = getResources().getStringArray(R.array.bird_language_codes);
        languageList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseLanguage(codes[position]);
            }
        });
    }

    protected void chooseLanguage(String language) {
        new AppConfig(getActivity()).setAppLanguage(language);
        Intent intent = new Intent();
        intent.putExtra("BirdLanguage", true);
        // After this, getIntent on the activity returns the new intent with the BirdLanguage extra
        // instead of the one it was started with.
        getActivity().setIntent(intent);
    }
}
