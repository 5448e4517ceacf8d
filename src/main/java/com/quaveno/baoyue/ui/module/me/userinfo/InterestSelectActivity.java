/*
 * Shows a selectable list of interests in a ListView backed by InterestSelectAdapter, with a save
 * action in the title bar. initData relies on initView having already found the list, because it
 * attaches the adapter to it. The list content comes from addTestData.
 */
package com.quaveno.baoyue.ui.module.me.userinfo;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;
import com.quaveno.baoyue.ui.module.me.adapter.InterestSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class InterestSelectActivity extends BaseTitleActivity {
    private ListView listView;
    private InterestSelectAdapter interestAdapter;

    public static void startInterestSelectActivity(Context context) {
        Intent intent = new Intent(context, InterestSelectActivity.class);
        context.startActivity(intent);

    }


    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.user_interest);
        setConfirmText(R.string.save);
        listView = getView(R.id.listview);
    }

    @Override
    protected void initData() {
        super.initData();

        interestAdapter = new InterestSelectAdapter(this);
        listView.setAdapter(interestAdapter);
        addTestData();
    }

    /**
     * Fills the adapter with twenty strings built as "1" plus the index, so "10" through "119".
     */
    private void addTestData() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add("1"+i);
        }
        interestAdapter.setArrayList(list);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_select_interest;
    }
}
