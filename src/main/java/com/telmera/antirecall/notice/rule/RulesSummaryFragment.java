package com.telmera.antirecall.notice.rule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telmera.antirecall.R;
import com.telmera.antirecall.app.AppDatabase;
import com.telmera.antirecall.notice.db.RuleDao;
import com.telmera.antirecall.notice.db.RuleEntity;
import com.telmera.antirecall.widget.MyFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The stored rules; the button adds an untitled rule.
 */
public class RulesSummaryFragment extends MyFragment {

    RulesSummaryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_rules_summary, container, false);
        RuleDao ruleDao = AppDatabase.getInstance().rulesDao();
        adapter = new RulesSummaryAdapter(new ArrayList<>(Arrays.asList(ruleDao.queryAll())), this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.fab).setOnClickListener(v -> {
            ruleDao.insert(new RuleEntity());
            // The stored row carries the id that the database gave it.
            adapter.addData(ruleDao.queryLast());
        });
        return view;
    }

    @Override
    public String getTitle() {
        return "我的规则";
    }
}
