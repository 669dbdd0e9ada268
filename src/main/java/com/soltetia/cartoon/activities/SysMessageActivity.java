/*
 * Shows the user's system messages in a pull-to-refresh list whose footer loads older pages, and
 * offers a select mode for deleting chosen messages. initData builds the title bar and attaches
 * the footer and the lazily created adapter. It then either clears all messages on the server and
 * reloads (when the launching intent carries sysMsgClear=true) or loads the first page directly.
 * Every request goes through loadMessages: an empty filter string fetches a first page that
 * replaces the adapter data, and a non-empty one appends an older page. The right title button's
 * text also serves as the mode state, switching between the edit, cancel and delete labels.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.SysMessageAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.SystemMessageBean;
import com.soltetia.cartoon.bean.SystemMessageResultBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.config.ResourceIds;
import com.soltetia.cartoon.entity.SysMessageEntitiy;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*系统消息*/
public class SysMessageActivity extends BaseActivity {
    /**
     * Value of the type field in a message's JSON body that marks a reply to user feedback;
     * clicking such an item opens a web page.
     */
    public static final String FEEDBACK_REPLY_TYPE = "FeedbackReply";
 
    /**
     * The click listener compares rightView's displayed text to decide between entering edit mode,
     * cancelling and deleting, so every change to its text is also a change of state.
     */
    private TextView rightView,titleView, selectAllText;
    private ImageView backIcon;
    private ListView listView;
    private FootView footView;
    private RelativeLayout selectAllLayout;
    /**
     * Created on first use by registerRealNameReceiver; network callbacks read the field directly
     * and stop early if it is still null.
     */
    private SysMessageAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_message;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
    @Override
    protected void initData() {
        listView = (ListView) findViewById(R.id.lv_sys_message);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_sys_message);
        refreshLayout.setColorSchemeResources(ResourceIds.color.color_8);
        backIcon=(ImageView)findViewById(ResourceIds.id.iv_left);
    	rightView=(TextView)findViewById(ResourceIds.id.tv_right);
    	titleView=(TextView)findViewById(ResourceIds.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
    	titleView.setText(getString(R.string.str_sys_message_title));
    	 backIcon.setImageResource(ResourceIds.mipmap.icon_black_back);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(getString(R.string.str_edit));
        selectAllText = (TextView) findViewById(R.id.tv_select_all);
        selectAllLayout = (RelativeLayout) findViewById(R.id.ll_select_all);
        footView = new FootView(this);
        // The footer is added before the adapter is set, which older ListView versions require.
        listView.addFooterView(footView);
        listView.setAdapter(registerRealNameReceiver());


        // With sysMsgClear the server messages are cleared first, and the first page loads only
        // after the clear succeeds; otherwise the first page loads at once with the progress
        // dialog and the cached copy.
        if (getIntent().getBooleanExtra("sysMsgClear", false)) {
        	unregisterRealNameReceiver();
        } else {
            loadMessages("", "", true);
        }
    }

    @Override
    protected void initListeners() {
		backIcon.setOnClickListener(invokeIntentMethod());
        rightView.setOnClickListener(invokeIntentMethod());
        selectAllLayout.setOnClickListener(invokeIntentMethod());
        selectAllText.setOnClickListener(invokeIntentMethod());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter count belong to the footer view, so clicks
                // there are ignored.
                if (position >= registerRealNameReceiver().getCount()) return;

                SysMessageEntitiy current = registerRealNameReceiver().getItem(position);
                // Outside select mode the message body is parsed as JSON, and only feedback
                // replies open MHRWebActivity with webType 6 and the payload's url; a body that
                // fails to parse is only logged.
                if (!registerRealNameReceiver().getSelectMode()) {
                    try {
						JSONObject json = new JSONObject(current.getSysMsg());
						//意见反馈
						if (json != null) {
							if (json.optString("type").equals(FEEDBACK_REPLY_TYPE)) {
								Intent intent = new Intent(SysMessageActivity.this, MHRWebActivity.class);
								intent.putExtra("webType", 6);
								intent.putExtra("webAdUrl", json.optString("url"));
								startActivity(intent);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}                    
                } else {
                    // In select mode a click toggles the item and its row's check view, then sets
                    // the right button to delete while anything stays selected or to cancel once
                    // nothing is; deselecting always clears the select-all mark.
                    if (current == null) return;
                    current.setIsSelect(!current.isSelect());
                    view.findViewById(ResourceIds.id.tv_select_all).setSelected(current.isSelect());
                    if (current.isSelect()) {
                        rightView.setText(getString(R.string.str_delete));
                    } else {
                        if (isAnySelected()) {
                            rightView.setText(getString(R.string.str_delete));
                        } else {
                            rightView.setText(getString(R.string.str_cancel));
                        }
                        selectAllText.setSelected(false);
                    }

                    // Rechecks every non-null record: select-all is set while all records seen so
                    // far are selected and cleared at the first unselected one. With three records
                    // where only the second is unselected, the first sets the mark, the second
                    // clears it and the third leaves it cleared.
                    boolean isAllSelected = true;
                    for (SysMessageEntitiy record : registerRealNameReceiver().getData()) {
                        if (record == null) {
                            continue;
                        }
                        if (!record.isSelect()) {
                            isAllSelected = false;
                            if (selectAllText.isSelected()) {
                                selectAllText.setSelected(false);
                            }
                        }
                        if (isAllSelected) {
                            selectAllText.setSelected(true);
                        }
                    }
                }
            }
        });

        // Reaching the end of a non-empty list requests the next older page.
        registerRealNameReceiver().setOnBottomListener(new BaseListAdapter.OnBottomListener() {
            @Override
            public void onReached(int itemCount) {
                if (registerRealNameReceiver().getCount() > 0) {
                    setTitleBarColor();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page without the progress dialog or the cache.
                loadMessages("", "", false);
            }
        });

        footView.setFootClickCallback(new FootView.OnFootClickListener() {
            @Override
            public void onFootClick() {
                // A tap on the footer retries the first page when the list is empty and otherwise
                // fetches the next older page.
                if (adapter == null) return;
                Logger.debug("systemMessage===========>>" + adapter.getData().size());
                if (adapter.getData().size() <= 0) {
                    loadMessages("", "", false);
                } else {
                    setTitleBarColor();
                }
            }
        });
    }
    
    // 加载更早的消息：以列表末尾的创建时间为起点，排除同一时间已加载的消息
    private void setTitleBarColor() {
    	
        // Walks back from the last item, collecting quoted ids of the trailing items that share
        // its create time, and stops at the first different time. If items b and c both have time
        // T and the item before them differs, scheme becomes T and the filter becomes the string
        // ["c", "b"], built by ArrayList.toString.
        String scheme = "";
        ArrayList<String> filterList = new ArrayList<>();
        for (int i=registerRealNameReceiver().getCount()-1; i >= 0; i--) {
            SysMessageEntitiy entity = registerRealNameReceiver().getItem(i);
            // A null item in the scanned tail cancels the load.
            if (entity == null) {
            	return;
            }

            if (StringUtils.isEmptyString(scheme)) {
                scheme = entity.getCreateTime();
                filterList.add("\"" + entity.getId() + "\"");
            } else {
                if (TimeUtils.compareDate(scheme, entity.getCreateTime()) == 0) {
                    filterList.add("\"" + entity.getId() + "\"");
                } else {
                    break;
                }
            }
        }

        // An empty list leaves scheme empty, so no request is sent.
        if (StringUtils.isEmptyString(scheme)) {
        	return;
        }
        loadMessages(scheme, filterList.toString(), false);
        
    }

    // 返回、编辑/取消/删除、全选的点击事件
    private View.OnClickListener invokeIntentMethod() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the screen and then records the back event.
                if (v.getId() == ResourceIds.id.iv_left) {
                	finish();
                	EventTracker.trackSysMsgBack(SysMessageActivity.this);
                } else if (v.getId() == ResourceIds.id.tv_right) {
                    // The button's current label selects the action, so each branch must set the
                    // label for the next state.
                    TextView textView = (TextView) v;
                    
                    // 编辑
                    if (textView.getText().equals(getString(R.string.str_edit))) {
                        selectAllLayout.setVisibility(View.VISIBLE);
                        rightView.setText(getString(R.string.str_cancel));
                        registerRealNameReceiver().setSelectMode(true);
                        registerRealNameReceiver().notifyDataSetChanged();
                        // Entering edit mode clears earlier selections and stops any running
                        // refresh animation.
                        setAllSelected(false);
                        selectAllText.setSelected(false);
                        if (listView != null) {
                            stopRefreshing();
                        }
                        
                        EventTracker.trackSysMsgEdit(SysMessageActivity.this);
                        
                    } 
                    // 取消
                    else if (textView.getText().equals(getString(R.string.str_cancel))) {
                        selectAllLayout.setVisibility(View.GONE);
                        rightView.setText(getString(R.string.str_edit));
                        registerRealNameReceiver().setSelectMode(false);
                        registerRealNameReceiver().notifyDataSetChanged();
                        if (listView != null) {
                            stopRefreshing();
                        }

                        EventTracker.trackSysMsgCancel(SysMessageActivity.this);
                        
                    } 
                    // 删除
                    else if (textView.getText().equals(getString(R.string.str_delete))){
                        // Collects the ids of the selected items; deleteMessages returns without a
                        // request when none are selected.
                        ArrayList<String> ids = new ArrayList<String>();
                        for (SysMessageEntitiy current : registerRealNameReceiver().getData()) {
                            if (current.isSelect()) {
                                ids.add(current.getId());
                            }
                        }

                        deleteMessages(ids);
                        if (listView != null) {
                            stopRefreshing();
                        }
                        
                        EventTracker.trackSysMsgDelete(SysMessageActivity.this);
                    }
                } else if (v.getId() == ResourceIds.id.ll_select_all
                        || v.getId() == ResourceIds.id.tv_select_all) {
                    // Select-all toggles its own mark, applies it to every item, and sets the
                    // button to delete when selecting or to cancel when deselecting.
                    selectAllText.setSelected(!selectAllText.isSelected());
                    setAllSelected(selectAllText.isSelected());
                    if (selectAllText.isSelected()) {
                        rightView.setText(getString(R.string.str_delete));
                    } else {
                        rightView.setText(getString(R.string.str_cancel));
                    }
                    
                    EventTracker.trackSysMsgSelectAll(SysMessageActivity.this);
                    
                }
            }
        };
    }

    /**
     * Sets every item's flag to the given value and redraws the list.
     */
    private void setAllSelected(boolean select) {
        for (SysMessageEntitiy current : registerRealNameReceiver().getData()) {
            current.setIsSelect(select);
        }
        registerRealNameReceiver().notifyDataSetChanged();
    }
    
    /**
     * Returns true at the first selected item, and false for an empty list.
     */
    private boolean isAnySelected() {
        for (SysMessageEntitiy current : registerRealNameReceiver().getData()) {
            if (current.isSelect()) {
                return true;
            }
        }
        
        return false;
    }

    // 获取（必要时创建）列表适配器
    private SysMessageAdapter registerRealNameReceiver() {
        // Every caller goes through this method, so the adapter the list shows and the one
        // callbacks change are always the same instance.
        if (adapter == null) {
            adapter = new SysMessageAdapter();
        }
        return adapter;
    }
    /**
     * Skips the request, stopping only the refresh spinner, while the footer is missing or still
     * loading, so two loads never overlap. The footer is hidden for first-page loads and shown for
     * older-page loads.
     */
    private void loadMessages(final String scheme, final String filterMsgId, final boolean isShowProgress) {
        if (footView == null || footView.isLoading()) {
            if (listView != null) {
                stopRefreshing();
            }
            return;
        }
        footView.showLoading();
        if (StringUtils.isEmptyString(filterMsgId)) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }

        ApiRequests.getSystemMessages2(scheme, filterMsgId, new MHRCallbackListener<SystemMessageBean>() {

            @Override
            public void onPreExecute() {
                // The progress dialog appears only for first-page loads that asked for it.
                if (StringUtils.isEmptyString(filterMsgId) && isShowProgress) {
                    showProgress();
                }
            }

            @Override
            public SystemMessageBean onAsyncPreRequest() {
                // With isShowProgress, a copy cached under a key built from the anonymous user id
                // is read before the request, and the fresh result is saved under the same key;
                // other loads bypass the cache.
                return isShowProgress ? (SystemMessageBean) loadSerializable("sysMessageActivity_" + UserSession.getAnonUserId()) : null;
            }

            @Override
            public void onAsyncPreSuccess(SystemMessageBean model) {
                if (isShowProgress) saveSerializable(model, "sysMessageActivity_" + UserSession.getAnonUserId());
            }

            @Override
            public void onSuccess(SystemMessageBean model) {
                hideProgress();
                if (listView != null) {
                	stopRefreshing();
                }

                // A null model returns the footer to idle, and an empty result list shows the
                // footer's error state; in both cases the adapter is left unchanged.
                if (model == null) {
                	if (footView != null) {
                		footView.showIdle();
                	}
                	return;
                }
                
                if (StringUtils.isEmptyList(model.getResult())) {
                	if (footView != null) {
                		footView.showError();
                		footView.setVisibility(View.VISIBLE);
                	}
                	return;
                }
                
                if (adapter == null) return;

                ArrayList<SysMessageEntitiy> data = new ArrayList<SysMessageEntitiy>();
                for (SystemMessageResultBean current : model.getResult()) {
                    data.add(new SysMessageEntitiy(current));
                }
                
                // An empty filter means a first page, which replaces the list; otherwise the older
                // page is appended.
                if (StringUtils.isEmptyString(filterMsgId)) {
                    adapter.setData(data);
                } else {
                    adapter.addData(data);
                }
                
                if (footView != null) {
                    footView.showNoMore();
                }
            }

            @Override
            public void onCustomException(String code, String info) {
                // On any failure the footer is made idle and visible, so a tap on it retries
                // through the footer click handler.
                if (footView != null) {
                    footView.showIdle();
                    footView.setVisibility(View.VISIBLE);
                }
                if (listView != null) {
                	stopRefreshing();
                }
                hideProgress();
            }

            @Override
            public void onFailure(HttpException ex) {
                if (footView != null) {
                    footView.showIdle();
                    footView.setVisibility(View.VISIBLE);
                }
                if (listView != null) {
                	stopRefreshing();
                }
                hideProgress();
            }
        });
        
    }

    // 清空系统消息后重新加载
    private void unregisterRealNameReceiver() {
    	// Only a successful clear reloads the first page; on failure the list stays empty.
    	ApiRequests.clearSystemMessages( new MHRCallbackListener<String>() {

            @Override
            public void onAsyncPreOriginal(String original) {

            }

            @Override
            public void onSuccess(String model) {
                loadMessages("", "", true);
            }

            @Override
            public void onCustomException(String code, String info) {

            }

            @Override
            public void onFailure(HttpException ex) {

            }
        });
    }
    private void deleteMessages(final ArrayList<String> messageIds) {
        if (StringUtils.isEmptyList(messageIds)) {
            return;
        }
        
        ApiRequests.deleteSystemMessages(messageIds, new MHRCallbackListener<String>() {

            @Override
            public void onSuccess(String model) {
            	// An empty response body counts as no confirmation, so nothing is removed from the
            	// list.
            	if (StringUtils.isEmptyString(model)) {
                	return;
                }
            	
            	// Removes each confirmed id from the adapter data. The loop breaks right after a
            	// removal, so the for-each never goes on over a list it has just changed.
            	for (String id : messageIds) {
                	for (SysMessageEntitiy entitiy : registerRealNameReceiver().getData()) {
                		if (entitiy.getId().equals(id)) {
                			registerRealNameReceiver().getData().remove(entitiy);
                			break;
                		}
                	}
                }
                // After a deletion the screen leaves select mode and the button goes back to edit.
                selectAllLayout.setVisibility(View.GONE);
                rightView.setText(getString(R.string.str_edit));
                registerRealNameReceiver().setSelectMode(false);
                registerRealNameReceiver().notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String code, String info) {
                // A server error message is shown as a failure toast.
                ToastUtils.show(StringUtils.toStringOrEmpty(info),
	                    ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException ex) {

            }
        });
    	
        
    }

    /**
     * Posts to the UI thread, so network callbacks on any thread can stop the refresh animation.
     */
    private void stopRefreshing() {
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		});
    	
    }

    
}
