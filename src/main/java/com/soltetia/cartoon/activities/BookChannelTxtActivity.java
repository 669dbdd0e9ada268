/*
 * Lays out the same channel screen as the manga channel list but makes no network requests. The
 * header gets fixed text and the default cover image, and the list is filled with ten blank
 * placeholder entries. The channel id and title come from the intent, and only the title is shown.
 * After filling the list, initData hides the loading overlay at once. Tapping a row opens
 * DetailActivity with that entry's mangaId.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.TxtBookListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootDescriptor;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.BookListMangaEntity;
import com.kankan.manhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BookChannelTxtActivity extends BaseActivity {

    private View loadDataLayout;
    private View progressLayout;
    private View noDataLayout;
    private View errorRefreshView;
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;
    private RecycledImageView coverImage;
    private TextView contentView;
    private FootView footView;
    private TxtBookListAdapter adapter;
    /**
     * 图片加载对象
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private int channelId=-1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_channel_txt;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        //初始化页面控件
        loadDataLayout = findViewById(R.id.ll_load_data);
        progressLayout = findViewById(R.id.ll_progress);
        noDataLayout = findViewById(R.id.ll_no_data);
        errorRefreshView = findViewById(R.id.iv_error_refresh);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);
        backButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        View headView = LayoutInflater.from(BookChannelTxtActivity.this).inflate(R.layout.view_channel_headview, null);
        coverImage = (RecycledImageView) headView.findViewById(R.id.iv_conver);
        contentView = (TextView) headView.findViewById(R.id.tv_content);
        contentView.setText("1111111111111111111111111111111111");
        coverImage.setImageResource(R.mipmap.mhr_ic_default);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = ManhuarenApplication.getMinScreenSide();
        // Same 1080:470 ratio as the manga channel header; for example, a 720 px side gives a
        // height of 313.
        layoutParams.height = ManhuarenApplication.getMinScreenSide() * 470 / 1080;
        coverImage.setLayoutParams(layoutParams);
        footView = new FootView(BookChannelTxtActivity.this);
        FootDescriptor descriptor = footView.getDescriptor();
        descriptor.setNoMoreText("我是底线");
        footView.setDescriptor(descriptor);
        // The header shifts item positions by one, which the item click handler undoes.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        // getAdapter creates the adapter on first use, and every caller shares this one instance.
        listView.setAdapter(getAdapter());

        Intent intent = getIntent();
        if (intent != null) {
            channelId = intent.getIntExtra("id", -1);
            String channelTitle =intent.getStringExtra("channelTitle");
            titleView.setText(StringUtils.toStringOrEmpty(channelTitle));
        }
        // The placeholders are added before the overlay is hidden, so the list is already filled
        // when it appears.
        setTitleBarColor();
        unregisterRealNameReceiver();
    }

    /**
     * 填充10个空的占位条目
     */
    private void setTitleBarColor() {
        // The entries are appended with addData, so each call adds ten more. initData calls it
        // once.
        ArrayList<BookListMangaEntity> mangas = new ArrayList<BookListMangaEntity>();
        for (int i = 0; i < 10; i++) {
            mangas.add(new BookListMangaEntity());
        }
        getAdapter().addData(mangas);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows when the screen returns to the foreground.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(invokeIntentMethod());

        adapter.setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int page) {
            }
        });

        footView.setFootClickCallback(new FootView.OnFootClickListener() {
            @Override
            public void onFootClick() {
                footView.isIdle();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header. The footer's shifted position equals the count and
                // fails the range check.
                position = position - 1;
                if (position >= 0 && position < getAdapter().getCount()) {
                    BookListMangaEntity dto = (BookListMangaEntity) getAdapter().getItem(position);
                    Intent intent = new Intent(BookChannelTxtActivity.this, DetailActivity.class);
                    intent.putExtra("mangaId", dto.getMangaId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns a listener that finishes the activity when the back button is clicked.
     */
    private View.OnClickListener invokeIntentMethod() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.iv_left) {
                    finish();
                }
            }
        };
    }

    /**
     * 错误加载中图层显示
     */
    private void initHttpTaskList() {
        // Shows the no-data view. Tapping the refresh icon only swaps back to the progress view;
        // it sends no request.
        noDataLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the overlay with only its progress view visible.
     */
    private void registerRealNameReceiver() {
        loadDataLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void unregisterRealNameReceiver() {
        // Hides the whole overlay, revealing the list.
        loadDataLayout.setVisibility(View.GONE);
    }

    private TxtBookListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new TxtBookListAdapter();
        }
        return adapter;
    }
}
