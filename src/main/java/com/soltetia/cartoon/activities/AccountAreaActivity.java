/*
 * Builds the area-code list once in initData from a resource array and gives it to
 * PhoneAreaCodeAdapter. A tap looks up the row's entity in that adapter, returns its code to the
 * caller and closes the screen. initListeners reads the areaList and adapter fields that initData
 * sets, so it must run after initData.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.PhoneAreaCodeAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.entity.PhoneAreaCodeEntity;
import com.kankan.manhua.R;

import java.util.ArrayList;

/**
 * Chooses a country calling code for the phone screens: the list comes from the string array
 * account_area_codes ("group|name|code"), and a tap answers result code 86 with "area_code".
 */
public class AccountAreaActivity extends BaseActivity {
    /**
     * Callers must check for this result code rather than RESULT_OK; its value is the same 86 that
     * the tap handler sends.
     */
    public static final int RESULT_AREA_CODE = 86;
    private ListView areaList;
    private PhoneAreaCodeAdapter adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_area;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_area_code_title);
        areaList = (ListView) findViewById(R.id.lv_area);
        ArrayList<PhoneAreaCodeEntity> areas = new ArrayList<>();
        for (String row : getResources().getStringArray(R.array.account_area_codes)) {
            // Each row needs three parts split by '|': "A|Name|123" gives group A, name Name and
            // code 123. A row with fewer parts throws ArrayIndexOutOfBoundsException and stops the
            // list from loading.
            String[] parts = row.split("\\|");
            PhoneAreaCodeEntity entity = new PhoneAreaCodeEntity();
            entity.setGroupTitle(parts[0]);
            entity.setAreaName(parts[1]);
            entity.setAreaCode(parts[2]);
            areas.add(entity);
        }
        adapter = new PhoneAreaCodeAdapter(this, areas);
        areaList.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as the adapter index.
                PhoneAreaCodeEntity entity = (PhoneAreaCodeEntity) adapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("area_code", entity.getAreaCode());
                // Only the code goes back in the result; the area name is not returned.
                setResult(RESULT_AREA_CODE, data);
                finish();
            }
        });
    }
}
