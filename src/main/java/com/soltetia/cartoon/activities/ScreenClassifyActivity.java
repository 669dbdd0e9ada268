/*
 * Lets the user pick subcategories across the categories passed in the intent, then opens a manga
 * list filtered by them. ScreenClassifyView reports each change through the listener returned by
 * setTitleBarColor. That listener stores the choice per skip id and rebuilds the summary text and
 * the confirm button state. On confirm, the listener from invokeIntentMethod turns each stored
 * group into a CategoryEntity holding a category type and subcategory ids. It then serializes the
 * list to JSON and passes it to MangaListActivity.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.CategoryBean;
import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.CategoryDescriptor;
import com.soltetia.cartoon.common.view.ScreenClassifyView;
import com.soltetia.cartoon.entity.CategoryEntity;
import com.johnny.http.util.FastJsonTools;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 分类筛选界面
 */
public class ScreenClassifyActivity extends BaseActivity{

    private ImageView backButton;
    private TextView titleView;
    private TextView selectScreenView;
    private Button confirmButton;
    private ScreenClassifyView screenView;
    /**
     * Keyed by the skip id from the listener, with the chosen Subcategory array as the value.
     * LinkedHashMap keeps the order of first selection, so the summary text and the JSON list
     * follow it, and choosing again for an id replaces its value without moving it.
     */
    private LinkedHashMap<Integer,Object> selectedSubcategories;

    private ArrayList<CategoryBean.Category> categories;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_classify;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        selectedSubcategories=new LinkedHashMap<>();
        categories=(ArrayList<CategoryBean.Category>)getIntent().getSerializableExtra("classify_to_screen");
    }

    @Override
    protected void initData() {
        backButton=(ImageView)findViewById(R.id.iv_left);
        titleView=(TextView)findViewById(R.id.tv_title);
        selectScreenView=(TextView)findViewById(R.id.tv_select_screen);
        confirmButton=(Button)findViewById(R.id.btn_confirm);
        screenView=(ScreenClassifyView)findViewById(R.id.scv_screen);

        titleView.setText(R.string.str_screen_classify);
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);

        // The view's descriptor is fetched, given the categories and set back before
        // populateCategories is called.
        CategoryDescriptor descriptor= (CategoryDescriptor) screenView.getDescriptor();
        descriptor.setCategories(categories);
        screenView.setDescriptor(descriptor);
        screenView.setScreenClassifyListener(setTitleBarColor());
        screenView.populateCategories();
    }

    @Override
    protected void initListeners() {
        // Confirm starts unclickable with the unselected background until the listener sees a
        // selection.
        confirmButton.setClickable(false);
        confirmButton.setBackgroundResource(R.drawable.btn_confirm_select);


        backButton.setOnClickListener(invokeIntentMethod());
        // Both buttons get a listener that branches on the view id; each call to
        // invokeIntentMethod builds a new instance.
        confirmButton.setOnClickListener(invokeIntentMethod());
    }

    @NonNull
    private ScreenClassifyView.ScreenClassifyListener setTitleBarColor() {
        return new ScreenClassifyView.ScreenClassifyListener() {
            @Override
            public void onSubcategorySelected(int skipId, SubcategoryBean.Subcategory... subcategories) {
                // A null array drops the group's entry; any other array, even an empty one,
                // replaces the group's previous choice and counts as a selection.
                if(subcategories==null){
                    selectedSubcategories.remove(skipId);
                }else {
                    selectedSubcategories.put(skipId,subcategories);
                }
                if(selectedSubcategories.size()>0){
                    confirmButton.setClickable(true);
                    selectScreenView.setVisibility(View.VISIBLE);
                    confirmButton.setBackgroundResource(R.drawable.btn_confirm_drawable);
                    // The summary is rebuilt from scratch on every change, with quoted names
                    // joined by " + "; for example, chosen names Action and Comedy show as
                    // "Action" + "Comedy".
                    selectScreenView.setText("");
                    for(int st:selectedSubcategories.keySet()){
                        for(SubcategoryBean.Subcategory subcategory:(SubcategoryBean.Subcategory[])selectedSubcategories.get(st)){
                            if(StringUtils.isBlankObject(selectScreenView.getText())){
                                selectScreenView.setText("\""+subcategory.getSubcategoryName()+"\"");
                            }else {
                                selectScreenView.setText(selectScreenView.getText()+" + \""+subcategory.getSubcategoryName()+"\"");
                            }
                        }
                    }
                }else {
                    confirmButton.setClickable(false);
                    confirmButton.setBackgroundResource(R.drawable.btn_confirm_select);
                    selectScreenView.setVisibility(View.GONE);
                }
            }
        };
    }

    @NonNull
    private View.OnClickListener invokeIntentMethod() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.btn_confirm) {
                    if(selectedSubcategories.size()==0)return;
                    ArrayList<CategoryEntity> categoryEntityList=new ArrayList<>();
                    for(int st:selectedSubcategories.keySet()){
                        SubcategoryBean.Subcategory[] subcategories=(SubcategoryBean.Subcategory[])selectedSubcategories.get(st);
                        if (subcategories==null)continue;
                        ArrayList<Integer> subcategoryIds=new ArrayList<>();
                        // Starts at -1 and takes the category of the first subcategory that has a
                        // skip param; if none has one, the entity is built with type -1 and an
                        // empty id list.
                        int type=-1;
                        for(SubcategoryBean.Subcategory subcategory:subcategories){
                            if(subcategory.getSkipParam()==null)continue;
                            subcategoryIds.add(subcategory.getSkipParam().getSubcategory());
                            if(type==-1){
                                type=subcategory.getSkipParam().getCategory();
                            }
                        }
                        categoryEntityList.add(buildCategoryEntity(type,subcategoryIds));
                    }
                    // The whole list goes in one JSON string extra, and this screen stays open.
                    String screenMangaList = FastJsonTools.toJson(categoryEntityList);
                    startActivity(new Intent(ScreenClassifyActivity.this,MangaListActivity.class)
                            .putExtra("mangaListTitle","漫画")
                            .putExtra("screenMangaList",screenMangaList));
                }
            }
        };
    }
    public CategoryEntity buildCategoryEntity(int type,ArrayList<Integer> subcategoryIds){
        CategoryEntity categoryEntity=new CategoryEntity();
        categoryEntity.setType(type);
        categoryEntity.setSubcategory(subcategoryIds);
        return categoryEntity;
    }
}
