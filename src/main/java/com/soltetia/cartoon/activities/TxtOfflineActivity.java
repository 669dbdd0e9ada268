/*
 * Lists one book's text sections in an expandable list, in one of two modes chosen by the boolean
 * launch extra. In the stored mode it shows only sections saved offline with download state 6,
 * grouped by volume, and offers an edit mode to select and delete them. In the download mode it
 * loads the section list through ApiRequests.getBookSections, groups it in chunks of 50 and lets
 * the user pick sections to fetch. Picks that include sections with authority bit 1 first pass a
 * login check, a cost query and, if needed, a purchase and recharge flow before
 * ChapterDownloadManager starts. The adapter's group list and its children map, keyed by group
 * index, are the shared state that every builder, selection handler and the download observer read
 * and write.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.book.TxtOfflineAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetMoreDownChapterNeedCostBean;
import com.soltetia.cartoon.bean.GetTxtSectionBean;
import com.soltetia.cartoon.bean.PurchaseChapterBean;
import com.soltetia.cartoon.bean.TxtBookWordBean;
import com.soltetia.cartoon.bean.TxtOfflineBean;
import com.soltetia.cartoon.bean.TxtPurchaseChapterBean;
import com.soltetia.cartoon.common.dialog.BatchPayDialog;
import com.soltetia.cartoon.common.dialog.MangaShieldDialog;
import com.soltetia.cartoon.common.dialog.TextProgressDialog;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.TxtOfflineEntity;
import com.soltetia.cartoon.entity.TxtOfflineGroupEntity;
import com.soltetia.cartoon.module.download.TxtChapterDownloader;
import com.soltetia.cartoon.module.download.ChapterDownloadManager;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.ChapterPayManager;
import com.soltetia.cartoon.module.pay.PaymentLauncher;
import com.soltetia.cartoon.module.save.OfflineBookStore;
import com.soltetia.cartoon.module.save.OfflineSaveHelper;
import com.soltetia.cartoon.module.save.PayedListStore;
import com.soltetia.cartoon.module.save.ReadRecordStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * initData and initListeners both use the adapter created in initViews, so initViews has to run
 * before either of them.
 */
public class TxtOfflineActivity extends BaseActivity { 
	
	private ImageView backView;
	private TextView titleView,rightView;
	private LinearLayout editLayout;
	private TextView selectView,deleteView,downloadView;
	private ExpandableListView listView;
	
	/**
	 * A null context makes this return without starting anything. The hasVip argument is stored
	 * under the "downDetail" key, which initViews reads back as the mode flag. The extra keys here
	 * must stay identical to the ones read there.
	 */
	public static void start(Context context, boolean hasVip , int bookId, String bookName) {
		if(context == null)
			return;
		context.startActivity(new Intent(context, TxtOfflineActivity.class)
		.putExtra("downDetail", hasVip)
		.putExtra("bookId", bookId)
		.putExtra("bookname", bookName));
	}

	private boolean loading;
	/**
	 * True selects the stored-sections view with edit mode; false selects the section picker used
	 * for downloading.
	 */
	private boolean downDetail;
	private TxtOfflineAdapter adapter;
	/**
	 * Section id to stored bean for this book. It is reloaded in onResume in stored mode and may
	 * be null, which every reader checks.
	 */
	private HashMap<Long, TxtOfflineBean> downloadedSections;
	int bookId;
	private TextProgressDialog progressDialog;
	private BatchPayDialog payDialog;
	/**
	 * Size of the batch most recently handed to the download manager. The observer uses it as the
	 * denominator of the progress percentage.
	 */
	private int totalCount;
	/**
	 * Reports still expected for the current batch. Each observer event for this book decrements
	 * it, and the batch is finalised when it reaches zero or below.
	 */
	private int pendingCount;
	private String bookName ;
	// Sections whose download did not finish
	private ArrayList<Long> failedIds;

	public TxtOfflineActivity() {
		loading = false;
		downDetail = false;
		totalCount = 0;
		pendingCount = 0;
		failedIds = new ArrayList<Long>();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_txt_offline;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// A missing extra defaults to the stored-sections mode.
		downDetail = intent.getBooleanExtra("downDetail", true);
		bookId = intent.getIntExtra("bookId", -1);
		bookName = intent.getStringExtra("bookname");
		// Loaded before any list is built, so the download-mode builder can copy saved states onto
		// freshly fetched sections.
		downloadedSections = OfflineSaveHelper.getOfflineTxts(bookId);
		adapter = new TxtOfflineAdapter(this, bookId);
		adapter.setVip(downDetail);
	}

	@Override
	protected void initData() {
		backView = (ImageView) findViewById(R.id.iv_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		rightView = (TextView) findViewById(R.id.tv_right);
		editLayout = (LinearLayout) findViewById(R.id.ll_edit);
		selectView = (TextView) findViewById(R.id.tv_select);
		deleteView = (TextView) findViewById(R.id.tv_delete);
		downloadView = (TextView) findViewById(R.id.tv_download);
		listView = (ExpandableListView) findViewById(R.id.lv_content);
		
		listView.setAdapter(adapter);
		
		backView.setImageResource(R.mipmap.icon_black_back);
		backView.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		// Falls back to the generic download title when no book name was passed or it is blank.
		titleView.setText(StringUtils.defaultIfBlank(bookName, getString(R.string.str_download)));
		// Stored mode starts outside select mode, with the edit toggle visible. Download mode has
		// no toggle and keeps the bottom bar permanently visible with only the download button.
		if (downDetail) {
			adapter.setSelectMode(false);
			adapter.notifyDataSetChanged();
			rightView.setText(R.string.str_edit);
			rightView.setVisibility(View.VISIBLE);
		} else {
			rightView.setVisibility(View.GONE);
			selectView.setVisibility(View.GONE);
			deleteView.setVisibility(View.GONE);
			downloadView.setVisibility(View.VISIBLE);
			downloadView.setText("");
			editLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.v_edit_line).setVisibility(View.VISIBLE);
		}
		// Download mode fetches the full section list from the server or cache. Stored mode builds
		// the list immediately from downloadedSections.
		if (!downDetail) {
			setTitleBarColor();
		} else {
			registerRealNameReceiver();
		}
	}

	@Override
	protected void initListeners() {
		backView.setOnClickListener(invokeIntentMethod());
		rightView.setOnClickListener(invokeIntentMethod());
		selectView.setOnClickListener(invokeIntentMethod());
		deleteView.setOnClickListener(invokeIntentMethod());
		downloadView.setOnClickListener(invokeIntentMethod());
		
		// Restyles the download button whenever the adapter's selection count changes. Zero
		// selected gives the muted colour and background; anything else gives the active style.
		adapter.setListener(new TxtOfflineAdapter.OnSelectedCountListener() {
			
			@Override
			public void onCountChanged(int size) {
				if (size == 0) {
					downloadView.setText("");
					downloadView.setTextColor(getResources().getColor(R.color.color_front2));
					downloadView.setBackgroundResource(R.drawable.btn_confirm_download_select);
				} else {
					downloadView.setTextColor(getResources().getColor(R.color.color_white));
					downloadView.setBackgroundResource(R.drawable.btn_confirm_download_normal);
				}
				// Runs for every count, so it always replaces the empty text set in the zero
				// branch.
				downloadView.setText(getString(R.string.str_current_offline_size,
						"" + size));
			}
		});
	}
	
	/**
	 * Requests the section list. onAsyncPreRequest supplies the cached copy and onAsyncPreOriginal
	 * stores the raw response. onAsyncCustomData turns the beans into entities and onCustomData
	 * lays them out in groups, while onSuccess refreshes the purchase maps. Every terminal
	 * callback hides the progress shown in onPreExecute.
	 */
	public void setTitleBarColor() {
		ApiRequests
						.getBookSections(bookId, new MHRCallbackListener<GetTxtSectionBean>() {

							@Override
							public void onPreExecute() {
								showProgress();
								super.onPreExecute();
							}

							@Override
							public GetTxtSectionBean onAsyncPreRequest() {
								return OfflineSaveHelper
										.getTxtSection(bookId);
							}

							@Override
							public void onAsyncPreOriginal(String original) {
								OfflineSaveHelper
										.saveTxtSectionJson(bookId, original);
							}

							@Override
							public Object onAsyncCustomData(GetTxtSectionBean data,
									boolean isNetWork) {
								// Null data or no sections yields null, which makes onCustomData
								// return without adding any group.
								if (data == null
										|| StringUtils.isEmptyList(data
												.getBookWords()))
									return null;
								try {
									ArrayList<TxtOfflineEntity> list = new ArrayList<TxtOfflineEntity>();
									for (TxtBookWordBean bean : data
											.getBookWords()) {
										TxtOfflineEntity entity = new TxtOfflineEntity(
												bean);
										// Copies the saved download state onto the fresh entity,
										// so sections already on disk keep their state in the
										// picker.
										if (downloadedSections != null
												&& downloadedSections.get(bean
														.getSectionId()) != null) {
											entity.setDownloadState(downloadedSections
													.get(bean.getSectionId())
													.getDownloadState());
										}
										list.add(entity);
									}
									// Fresh network data replaces the stored read records with the
									// server's paid list. Cached data instead restores the
									// purchase map from those stored records.
									if (isNetWork) {
										com.soltetia.cartoon.module.txtread.TxtChapterPayManager
												.setBookPurchasedMap(
														data.getPayedList(),
														bookId);
										ReadRecordStore.replaceReadRecords(
														UserSession.getCachedUserId(), 
														bookId, data.getPayedList());
									} else {
										com.soltetia.cartoon.module.txtread.TxtChapterPayManager
												.setBookPurchasedMap(
														ReadRecordStore
																.getReadRecords(
																		UserSession
																				.getCachedUserId(),
																		bookId),
														bookId);
									}
									return list;
								} catch (Exception e) {
									return null;
								}

							}

							@Override
							public void onCustomData(Object data, boolean isNetWork) {
								hideProgress();
								if (data == null)
									return;
								@SuppressWarnings("unchecked")
								ArrayList<TxtOfflineEntity> list = (ArrayList<TxtOfflineEntity>) data;
								ArrayList<TxtOfflineEntity> children = new ArrayList<TxtOfflineEntity>();
								// Groups the sections into chunks of 50
								for (int i = 0; i < list.size(); i ++) {
									// A new group starts at every multiple of 50, and before each
									// group after the first the finished chunk is stored under the
									// current last group index. Example with 120 sections: groups
									// start at i = 0, 50 and 100. Chunks 0–49 and 50–99 are
									// flushed at i = 50 and i = 100, and the last group receives
									// format arguments 101 and 120.
									if (i % 50 == 0) {
										if (i != 0) {
											// Must run before the next group is added, because
											// updateGroupState writes to whichever group is
											// currently last.
											updateGroupState(children);
											adapter.getChildren().put(
													adapter.getGroups().size() - 1, children);
											children = new ArrayList<TxtOfflineEntity>();
										}
										TxtOfflineGroupEntity temp = new TxtOfflineGroupEntity();
										if (list.size() - i < 50) {
											temp.setTitle(String.format(
													"", i + 1,list.size()));
										} else {
											temp.setTitle(String.format(
													"", i + 1,i + 50));
										}
										adapter.getGroups().add(temp);	
									}
									children.add(list.get(i));
								}
								// Flushes the trailing chunk. An empty section list adds no groups
								// at all.
								if (!StringUtils.isEmptyList(children)) {
									adapter.getChildren().put(
											adapter.getGroups().size() - 1, children);
									updateGroupState(children);
								}
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onSuccess(GetTxtSectionBean data,
									boolean isNetWork) {
								hideProgress();
								if (data == null)
									return;
								// Network data updates the chapter pay map and persists the paid
								// list. Cached data rebuilds the map from that persisted list.
								if (isNetWork) {
									ChapterPayManager
											.updateMangaStatusMap(
													data.getPayedList(),
													bookId);
									PayedListStore
											.savePayedList(
													UserSession
															.getCachedUserId(),
													bookId, data.getPayedList());
								} else {
									ChapterPayManager
											.updateMangaStatusMap(
													PayedListStore
															.getPayedList(
																	UserSession
																			.getCachedUserId(),
																	bookId),
													bookId);
								}
							}

							@Override
							public void onCustomException(String errorcode,
									String errorMsg) {
								hideProgress();
								Logger.debug(StringUtils
										.toStringOrEmpty(errorMsg));
							}

							@Override
							public boolean onAsyncIsNetWork() {
								return false;
							}

							@Override
							public void onFailure(HttpException error) {
								hideProgress();
							}
						});
	}
	
	/**
	 * Marks the current last group 6 only when every child in the list is 6, and -1 otherwise. An
	 * empty list counts as fully downloaded.
	 */
	private void updateGroupState(ArrayList<TxtOfflineEntity> list) {
		
		boolean isDownLoad = true;
		for (TxtOfflineEntity tempEntity : list) {
			if (tempEntity.getDownloadState() != 6) {
				isDownLoad = false;
				break;
			}
		}
		adapter.getGroups().get(adapter.getGroups().size() - 1).setDownloadState(isDownLoad ?
				6 : -1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stored mode reloads and rebuilds from disk on every resume, so the list reflects
		// downloads and deletions made elsewhere. Download mode registers the observer here; it is
		// removed only in onDestroy.
		if (downDetail) {
			downloadedSections = OfflineSaveHelper.getOfflineTxts(bookId);
			registerRealNameReceiver();
		} else {
			TxtChapterDownloader.getInstance().addObserver(downloadObserver);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!downDetail)
			TxtChapterDownloader.getInstance().deleteObserver(downloadObserver);
	}

	@NonNull
	private View.OnClickListener invokeIntentMethod() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_left:
					finish();
					break;
				case R.id.tv_right:
					// The toggle state is read from the button's current text. Edit text means
					// enter select mode and show the bottom bar; any other text leaves edit mode.
					if (getString(R.string.str_edit).equals(rightView.getText().toString())) {
						rightView.setText(R.string.str_complete);
						adapter.setSelectMode(true);
						adapter.notifyDataSetChanged();
						editLayout.setVisibility(View.VISIBLE);
						findViewById(R.id.v_edit_line).setVisibility(View.VISIBLE);
					} else {
						unregisterRealNameReceiver();
					}
					break;
				case R.id.tv_select:
					// Same text-based toggle: the label flips between select-all and cancel-all,
					// and every entity is selected or cleared to match.
					if (getString(R.string.str_select_all).equals(selectView.getText().toString())) {
						selectView.setText(R.string.str_select_cancel_all);
						adapter.selectAll(true);
						adapter.notifyDataSetChanged();
					} else {
						selectView.setText(R.string.str_select_all);
						adapter.selectAll(false);
						adapter.notifyDataSetChanged();
					}
					break;
				case R.id.tv_delete:
					// Once deletion leaves no groups, edit mode is closed because nothing remains
					// to select.
					adapter.removeSelected();
					if (StringUtils.isEmptyList(adapter
							.getGroups())) {
						unregisterRealNameReceiver();
					}
					break;
				case R.id.tv_download:
					initHttpTaskList();
					break;
				default:
					break;
				}
			}
		};
	}

	private void initHttpTaskList() {
		// Does nothing when no section is selected.
		if (StringUtils.isEmptyList(adapter.getSelectedEntities()))
			return;
		// With logging enabled and the version code set to anything other than 1 or -1, only the
		// wifi-limit toast is shown and no download starts.
		if (AppConfig.logEnabled
				&& !(AppConfig.currentVersionCode == 1)
				&& !(AppConfig.currentVersionCode == -1)) {
			toastRes(R.string.str_limit_wifi);
			return;
		}
		// A single selected section with authority bit 1 routes the whole batch through the paid
		// path. A batch without such sections goes straight to startDownloadTasks.
		boolean hasVip = false;
		final ArrayList<Long> list = new ArrayList<Long>();
		for (TxtOfflineEntity entity : adapter.getSelectedEntities()) {
			if (entity.isSelect()) {
				if ((entity.getAuthority() & 1) == 1) {
					hasVip = true;
				}
				list.add(entity.getSectionId());
			}
		}
		if (hasVip) {
			// A cached user id of -1 shows the login dialog, and nothing is downloaded.
			if (UserSession.getCachedUserId() == -1) {
				ChapterPayManager.showLoginRequiredDialog(TxtOfflineActivity.this,null);
			} else {
				// The cost check calls onPaySuccess when the batch may be downloaded. onPayRetry
				// buys the whole book when payScope is 1, or only these section ids otherwise.
				// onPayDialogShow opens recharge and, on success, buys the sections.
				checkDownloadCost(list, new DownloadActivity.PaySuccessListener() {
					
					@Override
					public void onPaySuccess() {
						startDownloadTasks(list);
					}

					@Override
					public void onPayRetry(int retryType, int payScope) {
						if (payScope == 1) {
							checkBookPurchase(bookId, this);
						} else {
							purchaseSections(bookId, list, this);
						}
					}
					
					// Set when recharge fails, before onPayCancel is called; onPayCancel only
					// resets it.
					boolean cancelled = false;
					@Override
					public void onPayDialogShow() {
						final DownloadActivity.PaySuccessListener callback = this;
						PaymentLauncher.startRechargeWithCallback(
								TxtOfflineActivity.this, new PaymentLauncher.PayCallback() {
									@Override
									public void onPaySuccess() {
										PaymentLauncher.clearCallback();
										purchaseSections(bookId, list, callback);
									}

									@Override
									public void onPayFailure() {
										PaymentLauncher.clearCallback();
										cancelled = true;
										callback.onPayCancel();
									}
								});
					}
					
					@Override
					public void onPayCancel() {
						if(cancelled) {
						
							cancelled = false;
						}
					}
				});
			}
		} else {
			startDownloadTasks(list);
		}
	}
	
	/**
	 * Marks authority-bit sections as purchased locally and sets every selected entity to state 4.
	 * It saves them as offline beans, then starts the download manager with the ids in list. It
	 * iterates the adapter's selection rather than list, so both must come from the same
	 * selection.
	 */
	private void startDownloadTasks(ArrayList<Long> list) {
		HashMap<Long, TxtOfflineBean> hashMap = new HashMap<Long, TxtOfflineBean>();
		for (TxtOfflineEntity entity : adapter.getSelectedEntities()) {
			if (entity.isSelect()) {
				if ((entity.getAuthority() & 1) == 1) {
					com.soltetia.cartoon.module.txtread.TxtChapterPayManager
							.markSectionPurchased(bookId, entity.getSectionId());
				}
				entity.setDownloadState(4);
				TxtOfflineBean bean = new TxtOfflineBean(entity);
				hashMap.put(entity.getSectionId(), bean);
			}
		}
		if (list.size() > 0) {
			long[] ids = new long[list.size()];
			for (int i = 0; i < list.size(); i++) {
				ids[i] = list.get(i);
			}
			OfflineSaveHelper.saveOfflineTxts(bookId, hashMap, false);
			// Both counters are reset for each batch. Starting a new batch before the previous one
			// reports all its events discards the old counts.
			totalCount = ids.length;
			pendingCount = ids.length;
			ChapterDownloadManager
					.getInstance(ManhuarenApplication.getInstance())
					.startDownload(bookId, ids);
			adapter.notifyDataSetChanged();
			// Records the book in the offline book store so it appears among offline books.
			OfflineBookStore.addBook(bookId, bookName, "");
		}
		// Resets the button to the ash style after a batch is handed off, whatever its size.
		downloadView.setText("");
		downloadView.setBackgroundResource(R.drawable.btn_confirm_download_ash);
	}

	/**
	 * Clears the adapter and rebuilds it from downloadedSections, keeping only sections in state
	 * 6. They are sorted by section sort order and a new group opens each time the volume id
	 * differs from the previous entry. A volume whose sections are not consecutive after sorting
	 * therefore appears as more than one group.
	 */
	private void registerRealNameReceiver() {
		adapter.clearAll();
		if (downloadedSections != null) {
			ArrayList<TxtOfflineEntity> list = new ArrayList<TxtOfflineEntity>();
			for (Long temp : downloadedSections.keySet()) {
				TxtOfflineBean bean = downloadedSections.get(temp);
				if (bean != null
						&& bean.getDownloadState() == 6)
					list.add(new TxtOfflineEntity(bean));
			}
			Collections.sort(list, new Comparator<TxtOfflineEntity>() {

				@Override
				public int compare(TxtOfflineEntity lhs, TxtOfflineEntity rhs) {

					return Integer.valueOf(lhs.getSectionSort()).compareTo(rhs.getSectionSort());
				}
			});
			// -1 means no group is open yet, so the first entry never flushes an empty chunk.
			long groupId = -1;
			ArrayList<TxtOfflineEntity> children = new ArrayList<TxtOfflineEntity>();
			for (TxtOfflineEntity temp : list) {
				if (groupId != temp.getVolumeId()) {
					if (groupId != -1) {
						adapter.getChildren().put(
								adapter.getGroups().size() - 1, children);
						children = new ArrayList<TxtOfflineEntity>();
					}
					TxtOfflineGroupEntity entity = new TxtOfflineGroupEntity();
					entity.setTitle(temp.getVolumeName());
					adapter.getGroups().add(entity);
					
				}
				groupId = temp.getVolumeId();
				children.add(temp);
			}
			// With no finished sections, a single group titled "-1" with no children is added
			// instead.
			if (!StringUtils.isEmptyList(children)) {
				adapter.getChildren().put(adapter.getGroups().size() - 1,
						children);
			} else {
				TxtOfflineGroupEntity entity = new TxtOfflineGroupEntity();
				entity.setTitle("-1");
				adapter.getGroups().add(entity);
			}
			
			adapter.notifyDataSetChanged();
		}
		// Expands every group. The click listener below consumes group clicks, so groups cannot be
		// collapsed.
		for(int i = 0; i < adapter.getGroupCount(); i ++) {
			listView.expandGroup(i);
		}
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				return true;
			}
		});
	}

	/**
	 * Leaves edit mode: restores the edit label, turns off select mode and hides the bottom bar.
	 */
	private void unregisterRealNameReceiver() {
		rightView.setText(R.string.str_edit);
		adapter.setSelectMode(false);
		adapter.notifyDataSetChanged();
		editLayout.setVisibility(View.GONE);
		findViewById(R.id.v_edit_line).setVisibility(View.GONE);
	}

	/**
	 * Ignores events for other books. Each remaining event decrements pendingCount, and a state
	 * other than 6 records the section as failed. When the count reaches zero, selected entities
	 * get 6 or -1, the selection is cleared, unfinished groups are re-evaluated and the dialog is
	 * dismissed. Events with no batch running here also push the count to zero or below and take
	 * that final branch.
	 */
	DownloadObserver downloadObserver = new DownloadObserver() {

		@Override
		public void onDownloadUpdate(TxtChapterDownloader.DownloadEvent event) {
			if (event == null || event.bookId != bookId)
				return;
			pendingCount -- ;
			if (event.state != 6)
				failedIds.add(event.sectionId);
			if (pendingCount <= 0) {
				for (TxtOfflineEntity entity : adapter.getSelectedEntities()) {
					if (failedIds.contains(entity.getSectionId())) {
						entity.setDownloadState(-1);
					} else {
						entity.setDownloadState(6);
					}
				}
				adapter.getSelectedEntities().clear();
				// Children keys are group indices, so each key also indexes the group list. Groups
				// already at 6 are skipped.
				for (Integer temp : adapter.getChildren().keySet()) {
					if (adapter.getGroups().get(temp).getDownloadState() != 6) {
						ArrayList<TxtOfflineEntity> children = adapter.getChildren().get(temp);
						boolean isDownLoad = true;
						for (TxtOfflineEntity tempEntity : children) {
							if (tempEntity.getDownloadState() != 6) {
								isDownLoad = false;
								break;
							}
						}
						adapter.getGroups().get(temp).setDownloadState(isDownLoad ?
								6 : -1);
					}
				}
				failedIds.clear();
				adapter.notifyDataSetChanged();
				ensureProgressDialog();
				progressDialog.setMessage("");
				progressDialog.dismiss();
			} else if (totalCount != 0) {
				ensureProgressDialog();
				progressDialog.setMessage(""
						+ (totalCount - pendingCount) * 100 / totalCount + "");
				progressDialog.show();
			}
		}
	};

	/**
	 * Creates the progress dialog lazily and reuses it for every later progress update.
	 */
	private void ensureProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new TextProgressDialog(this);
		}
	}

	/**
	 * Requests a whole-book purchase. Status 0 shows the no-coin toast, cancels and opens
	 * recharge, and a successful recharge retries this method. Status 1 marks every authority-bit
	 * section in all groups as purchased, then reports success. Status 2 cancels with a
	 * service-error toast, and any other status does nothing.
	 */
	private void checkBookPurchase(final int bookId, final DownloadActivity.PaySuccessListener paySuccessListener) {
		showProgress();

		ApiRequests.purchaseBookWholeChapter(bookId,0,new MHRCallbackListener<TxtPurchaseChapterBean>() {
			
			@Override
			public void onSuccess(TxtPurchaseChapterBean date) {
				if(date == null)
					return;
				if (date.getStatus() == 0) {
					ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
					// The listener gets a cancel before recharge opens. A later successful retry
					// then reports success on the same listener.
					payCancel();
					PaymentLauncher.startRechargeWithCallback(TxtOfflineActivity.this,
							new PaymentLauncher.PayCallback() {
								@Override
								public void onPaySuccess() {
									PaymentLauncher.clearCallback();
									checkBookPurchase(bookId, paySuccessListener);
								}

								@Override
								public void onPayFailure() {
									PaymentLauncher.clearCallback();
									if (paySuccessListener != null)
										paySuccessListener.onPayCancel();
								}
							});
				} else if (date.getStatus() == 1) {
					ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
					if (adapter != null) {
						for (Integer key : adapter.getChildren().keySet()) {
							ArrayList<TxtOfflineEntity> temp = adapter.getChildren().get(key);
							for (TxtOfflineEntity entity : temp) {
								if((entity.getAuthority() & 1) == 1) {
									com.soltetia.cartoon.module.txtread.TxtChapterPayManager.markSectionPurchased(bookId, entity.getSectionId());
								}
							}
						}
					}
					if (paySuccessListener != null)
						paySuccessListener.onPaySuccess();
				} else if (date.getStatus() == 2) {
					payCancel();
					ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
				}
			}
			
			@Override
			public void onCustomException(String errorcode, String errorMsg) {
				hideProgress();
				ToastUtils.showToastRes(R.string.str_dialog_pay_failure);
				payCancel();
			}
			
			@Override
			public void onFailure(HttpException error) {
				hideProgress();
				ToastUtils.showToastRes(R.string.str_dialog_pay_failure);
				payCancel();
			}
			
			private void payCancel() {
				if (paySuccessListener != null)
					paySuccessListener.onPayCancel();
			}
		});
	}
	
	/**
	 * Buys the given sections. The ids are copied into an array so the recharge retry can rebuild
	 * an identical list. Status handling mirrors checkBookPurchase, except that null data cancels
	 * and success marks nothing locally.
	 */
	private void purchaseSections(final int bookId, final ArrayList<Long> list, final DownloadActivity.PaySuccessListener paySuccessListener) {
		final Long[] sectionIds = list.toArray(new Long[list.size()]);

		showProgress();
		ApiRequests.purchaseBookChapter(bookId, sectionIds, new MHRCallbackListener<PurchaseChapterBean>() {

			@Override
			public void onSuccess(PurchaseChapterBean data) {
				hideProgress();
				if (data == null) {
					payCancel();
					return;
				}
				if (data.getStatus() == 0) {
					ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
					payCancel();
					PaymentLauncher.startRechargeWithCallback(TxtOfflineActivity.this,
							new PaymentLauncher.PayCallback() {
								@Override
								public void onPaySuccess() {
									PaymentLauncher.clearCallback();
									purchaseSections(bookId, new ArrayList<Long>(Arrays.asList(sectionIds)), paySuccessListener);
								}

								@Override
								public void onPayFailure() {
									PaymentLauncher.clearCallback();
									if (paySuccessListener != null)
										paySuccessListener.onPayCancel();
								}
							});
				} else if (data.getStatus() == 1) {
					ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
					if (paySuccessListener != null)
						paySuccessListener.onPaySuccess();
				} else if (data.getStatus() == 2) {
					ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
					payCancel();
				}
			}

			@Override
			public void onCustomException(String errorcode, String errorMsg) {
				hideProgress();
				ToastUtils.showToastRes(R.string.str_dialog_pay_failure);
				payCancel();
			}
			
			@Override
			public void onFailure(HttpException error) {
				hideProgress();
				ToastUtils.showToastRes(R.string.str_dialog_pay_failure);
				payCancel();
			}
			
			private void payCancel() {
				if (paySuccessListener != null)
					paySuccessListener.onPayCancel();
			}
			
		});
		
	}
	
	/**
	 * Asks the server what downloading these chapter ids costs, then decides whether to download
	 * directly, show the batch pay dialog or show an error. A single lazily created payDialog is
	 * shared by all calls and rebound each time.
	 */
	private void checkDownloadCost(final ArrayList<Long> arr, final DownloadActivity.PaySuccessListener paySuccessListener){
		com.johnny.http.core.RequestParams params = new com.johnny.http.core.RequestParams();
		params.put("bookId", Integer.valueOf(bookId));
		params.put("chapterIds", arr);

		ApiRequests.getBookMoreDownChapterNeedCost(params,new MHRCallbackListener<GetMoreDownChapterNeedCostBean>() {

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				showProgress();
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(GetMoreDownChapterNeedCostBean data) {
				hideProgress();
				// When no diversion info is present, the check falls through to the account-status
				// handling below. Otherwise the shield dialog is shown and nothing else happens.
				if(data == null||data.getAppDiversion() == null ){
					
				}else{
					MangaShieldDialog shieldDialog = new MangaShieldDialog(TxtOfflineActivity.this);
					shieldDialog.showDiversion(data.getAppDiversion());
					shieldDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							hideProgress();
						}
					});
					shieldDialog.show();
					
					return;
					
				}

				// The status branches need both the account info and the chapter price block;
				// without either one the check ends silently.
				if(data == null||data.getUserAccountInfo() == null ||data.getDownpaychapter() == null){
					return;
				}

				int status = data.getUserAccountInfo().getStatus();
				if(4 == status){
					ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
				}
				// Statuses 0, 1 and 4 let the download proceed at once and skip the book-pay-type
				// check below.
				if(1 == status || 4 == status || 0 == status){
					if(paySuccessListener != null){
						paySuccessListener.onPaySuccess();
					}
					return;
				} else if(2 == status){
					if(payDialog == null) {
						payDialog = new BatchPayDialog(TxtOfflineActivity.this);
					}
					payDialog.bindPayInfo(arr.size(),data.getDownpaychapter().getChapterCount(), data.getDownpaychapter().getMangaCoin(),
							data.getUserAccountInfo().getRemainingMangaCoin(), data.getUserAccountInfo().getRemainingGiftCoin()
							, data.getChargeStrategy(),data.getShowPromotionTimeType(),data.getPromotionDescription(),data.getPromotionEndTime(),data.getDownpaychapter().getOriginalMangaCoin(),data.getDownpaychapter().getReadingCouponMangaCoin());
					payDialog.updateReadCodeState(true,data.getUserAccountInfo().getReadingCouponCount());
					payDialog.setCallback(paySuccessListener);
					payDialog.show();
				} else if(3 == status){
					if(payDialog == null) {
						payDialog = new BatchPayDialog(TxtOfflineActivity.this);
					}
					payDialog.bindPayInfo(arr.size(),data.getDownpaychapter().getChapterCount(), data.getDownpaychapter().getMangaCoin(),
							data.getUserAccountInfo().getRemainingMangaCoin(), data.getUserAccountInfo().getRemainingGiftCoin()
							, data.getChargeStrategy(),data.getShowPromotionTimeType(),data.getPromotionDescription(),data.getPromotionEndTime(),data.getDownpaychapter().getOriginalMangaCoin(),data.getDownpaychapter().getReadingCouponMangaCoin());
					payDialog.updateReadCodeState(false,data.getUserAccountInfo().getReadingCouponCount());
					payDialog.setCallback(paySuccessListener);
					payDialog.show();
				} else if(-1 == status) {
					ToastUtils.showToast(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
				}

				// Runs after the status branches and, for book pay type 1, sets the pay scope and
				// rebinds and shows the dialog. onPayRetry later receives that scope and chooses a
				// whole-book purchase when it is 1.
				if(data.getBookPayType() == 1) {
					if(payDialog == null) {
						payDialog = new BatchPayDialog(TxtOfflineActivity.this);
					}
					payDialog.setPayScope(data.getBookPayType());
					payDialog.bindPayInfo(arr.size(),data.getDownpaychapter().getChapterCount(), data.getDownpaychapter().getMangaCoin(),
							data.getUserAccountInfo().getRemainingMangaCoin(), data.getUserAccountInfo().getRemainingGiftCoin()
							, data.getChargeStrategy(),data.getShowPromotionTimeType(),data.getPromotionDescription(),data.getPromotionEndTime(),data.getDownpaychapter().getOriginalMangaCoin(),data.getDownpaychapter().getReadingCouponMangaCoin());
					payDialog.updateReadCodeState(false,data.getUserAccountInfo().getReadingCouponCount());
					payDialog.setCallback(paySuccessListener);
					payDialog.show();
				}

			}

			@Override
			public void onCustomException(String errorcode, String errorMsg) {
				// A failed cost query only hides the progress and shows a toast, and the download
				// does not start.
				hideProgress();
				ToastUtils.showToastRes(R.string.str_dialog_pay_info_failure);
			}
			@Override
			public void onFailure(HttpException error) {
				hideProgress();
				ToastUtils.showToastRes(R.string.str_dialog_pay_info_failure);
			}
		});
	}
}
