/*
 * Requests a category's mangas once, passing PAGE_SIZE, and shows their names in a plain text
 * list. Tapping a row opens that manga's detail page. The fetched beans stay in mangas in the same
 * order as the adapter's name strings, so a row's position indexes straight into mangas. The back
 * arrow only closes the screen.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.HomeMangaMoreBean;
import com.soltetia.cartoon.bean.HomeMangaMoreResultBean;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;

import java.util.ArrayList;

/**
 * The mangas of one category (extras mangaListTitle, mangaListType, mangaListId), as an ad or a
 * category filter opens it; a tap opens the manga's detail page.
 */
public class MangaListActivity extends BaseActivity {
    private static final int PAGE_SIZE = 50;
    /**
     * Runs parallel to the adapter's rows: entry i is the bean whose name is shown in row i.
     */
    private final ArrayList<HomeMangaMoreResultBean> mangas = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manga_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // the views are looked up here: BaseActivity calls initViews before it sets the content view
        listView = (ListView) findViewById(R.id.lv_manga_list);
        // The adapter starts empty, so the list shows nothing until the response arrives.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("mangaListTitle"));
        // When an extra is missing, type and id each fall back to 0.
        int type = getIntent().getIntExtra("mangaListType", 0);
        int id = getIntent().getIntExtra("mangaListId", 0);
        addHttpTask(ApiRequests.getMangaCategoryMangas(0, PAGE_SIZE, id, type, 0, new MHRCallbackListener<HomeMangaMoreBean>() {
            @Override
            public void onSuccess(HomeMangaMoreBean result) {
                // A null answer or a null list keeps the rows already shown, and mangas and the
                // adapter stay in step.
                if (result == null || result.getMangas() == null) {
                    return;
                }
                // Both collections are emptied and refilled in the same loop order, which keeps
                // the row-to-bean mapping that onItemClick relies on. For example, beans A, B and
                // C give rows 0, 1 and 2 named after A, B and C.
                mangas.clear();
                mangas.addAll(result.getMangas());
                adapter.clear();
                for (HomeMangaMoreResultBean manga : mangas) {
                    adapter.add(manga.getMangaName());
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                toast(message);
            }

            @Override
            public void onFailure(HttpException e) {
                showToast(R.string.str_load_fail_try_again);
            }
        }));
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MangaListActivity.this, DetailActivity.class);
                // Because both collections are filled in the same order above, position is both
                // the row index and the bean's index in mangas.
                intent.putExtra("mangaId", mangas.get(position).getMangaId());
                startActivity(intent);
            }
        });
    }
}
