/*
 * Shows a book's detail intro as one scrolling list: the header holds the author, the intro,
 * fighting capacity, grade, newest-time and an ad; the body rows are role and author introductions
 * grouped under title rows; the footer holds a horizontal list of recommended books. initView
 * inflates and wires the header, footer and adapters once. updateView then fills them from the
 * book detail and recommend list held by the descriptor, so setDescriptor must run before it.
 * Author and intro clicks go through listeners built by createClickListener, and several authors
 * get one search link each.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.NewSearchActivity;
import com.soltetia.cartoon.activities.SearchActivity;
import com.soltetia.cartoon.activities.TxtDetailActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.TxtRecommendAdapter;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.TxtDetailBookRoleBean;
import com.soltetia.cartoon.common.analytics.EventTracker;
import com.soltetia.cartoon.common.dialog.GradeDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.TimeUtils;
import com.soltetia.cartoon.common.view.adview.MangaDetailAdView;
import com.kankan.manhua.R;

import java.util.ArrayList;

public class TxtDIntroView extends BaseCustomRlView {

	private TextView authorView;
	private TextView introView;

	private TextView hotView;
	private TextView timeView;
	private TextView gradeView;
	private TextView gradeInfoView;
	private TextView timeInfoView;
	private TextView hotInfoView;

	private HorizontalListView recommendListView;
	private TextView recommendTitleView;
	private TxtRecommendAdapter recommendAdapter;

	/**
	 * Only set through setDescriptor; while it is null, getDescriptor hands out a fresh empty
	 * descriptor on every call.
	 */
	private TxtDIntroDescriptor descriptor;
	private MangaDetailAdView adView;

	private View spaceView;
	private MyListView listView;
	private RoleAdapter roleAdapter;

	private RelativeLayout fightingLayout;
	private RelativeLayout gradeLayout;

	private GradeDialog dialog;

	public TxtDIntroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TxtDIntroView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TxtDIntroView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dview_intro;
	}

	@Override
	protected void initView(Context context) {

		listView = (MyListView) this.findViewById(R.id.listview);

		View headView = LayoutInflater.from(context).inflate(R.layout.d_view_intro_headview, null);
		authorView = (TextView) headView.findViewById(R.id.tv_author);
		introView = (TextView) headView.findViewById(R.id.tv_intro);

		hotView = (TextView) headView.findViewById(R.id.tv_hot);

		gradeView = (TextView) headView.findViewById(R.id.tv_grade);
		timeView = (TextView) headView.findViewById(R.id.tv_time);

		hotInfoView = (TextView) headView.findViewById(R.id.tv_hot_info);
		hotInfoView.setText("小说战力");
		gradeInfoView = (TextView) headView.findViewById(R.id.tv_grade_info);
		gradeInfoView.setText("小说评分");
		timeInfoView = (TextView) headView.findViewById(R.id.tv_time_info);

		adView = (MangaDetailAdView) headView.findViewById(R.id.adview);

		gradeLayout = (RelativeLayout) headView.findViewById(R.id.rl_grade);
		fightingLayout = (RelativeLayout) headView.findViewById(R.id.rl_layout1);

		View footView = LayoutInflater.from(context)
				.inflate(R.layout.dview_intro_footview, null);

		recommendListView = (HorizontalListView) footView.findViewById(R.id.hlv_manga_arr);

		recommendTitleView = (TextView) footView.findViewById(R.id.tv_recommend);


		recommendListView.setVisibility(View.GONE);

		spaceView = footView.findViewById(R.id.space_view);
		spaceView.setVisibility(View.GONE);

		// Header and footer are attached before the adapter is set, so the role rows sit between
		// them.
		listView.addHeaderView(headView);
		listView.addFooterView(footView);

		roleAdapter = new RoleAdapter();
		listView.setAdapter(roleAdapter);

		recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TxtRecommendAdapter adapter = (TxtRecommendAdapter) recommendListView.getAdapter();
				if(adapter==null){
					return;
				}
				((TxtDetailActivity)context).finish();

				int bookId = adapter.getItem(position).getBookId();
				Intent intent = new Intent(context,TxtDetailActivity.class);
				intent.putExtra("bookId",bookId);
				context.startActivity(intent);
				EventTracker.trackDetailRecommend(context);
			}
		});

		introView.setOnClickListener(createClickListener());
		gradeLayout.setOnClickListener(createClickListener());
	}

	@Override
	public boolean isReady() {
		// The view counts as ready once the descriptor carries a book detail; updateView needs it
		// to bind anything.
		return getDescriptor().getBookDetail() != null;
	}

	public boolean updateView() {
		if (this.getDescriptor().getBookDetail() == null) {
			return false;
		}
		// A finished book labels the time with the "over" string resource; any other value shows
		// the latest-chapter label.
		if (this.getDescriptor().getBookDetail().getBookIsOver() == 1) {

			timeInfoView.setText(ManhuarenApplication.getInstance().getString(R.string.str_over));
		} else {
			timeInfoView.setText("最新章节");
		}

		if (this.getDescriptor().getBookDetail().getIsShowFighting() == 1) {
			fightingLayout.setVisibility(VISIBLE);
		} else {
			fightingLayout.setVisibility(GONE);
		}

		timeView.setText(TimeUtils.formatTime(getDescriptor().getBookDetail().getBookNewestTime()));
		listView.setmIOnTopListener(getDescriptor().getOnTopListener());
		// Concatenating with an empty string makes this call setText with text, whatever numeric
		// type the capacity has.
		hotView.setText("" + this.getDescriptor().getBookDetail().getBookFightingCapacity());
		gradeView.setText(this.getDescriptor().getBookDetail().getBookGrade()+"分");

		bindAuthor(this.getDescriptor().getBookDetail().getBookAuthor());//作者

		// Builds a flat row list: a title row, every role of type 1, a second title row, then
		// every role of type 0. Roles [A:1, B:0, C:1] become [title, A, C, title, B], and roles of
		// any other type are dropped. Each title row is added even when its group is empty. The
		// beans from the book detail are changed in place, since their view type is set to 1. When
		// the role list is empty, the adapter keeps whatever rows it had.
		if (roleAdapter != null && !StringUtils.isEmptyList(getDescriptor().getBookDetail().getBookRoles())) {
			ArrayList<TxtDetailBookRoleBean> list = new ArrayList<>();
			TxtDetailBookRoleBean bean = new TxtDetailBookRoleBean();
			bean.setViewTitle("人物简介");
			bean.setViewType(0);
			list.add(bean);

			for (TxtDetailBookRoleBean roleBean : getDescriptor().getBookDetail().getBookRoles()) {
				if (roleBean.getType() == 1) {
					roleBean.setViewType(1);
					list.add(roleBean);
				}
			}

			bean = new TxtDetailBookRoleBean();
			bean.setViewTitle("作者简介");
			bean.setViewType(0);
			list.add(bean);

			for (TxtDetailBookRoleBean role : getDescriptor().getBookDetail().getBookRoles()) {
				if (role.getType() == 0) {
					role.setViewType(1);
					list.add(role);
				}
			}

			roleAdapter.setData(list);
			roleAdapter.notifyDataSetChanged();
		}

		recommendListView.setIOnTouchListener(getDescriptor().getOnTouchListener());
		// An empty intro leaves the view's text and visibility untouched.
		if (!StringUtils.isEmptyString(getDescriptor().getBookDetail().getBookIntro())) {
			introView.setVisibility(VISIBLE);
			introView.setText(getDescriptor().getBookDetail().getBookIntro());
		}

		if (!StringUtils.isEmptyList(getDescriptor().getRecommendList())) {
			recommendTitleView.setVisibility(VISIBLE);
			recommendListView.setVisibility(VISIBLE);

			// The recommend adapter is created on the first non-empty list and reused on later
			// updates, which only swap its data.
			if (recommendAdapter == null) {
				recommendAdapter = new TxtRecommendAdapter();
				recommendListView.setAdapter(recommendAdapter);
			}
			recommendAdapter.setData(getDescriptor().getRecommendList());
			recommendAdapter.notifyDataSetChanged();
		}
		// The ad is refreshed for this book id only when the descriptor asks for it.
		if (adView != null && getDescriptor().isShowAd()) {
			adView.getDescriptor().setBookId(getDescriptor().getBookDetail().getBookId());
			adView.refreshAd();
		}
		return false;
	}

	/**
	 * Each call returns a new listener, and it dispatches on the clicked view's id. Only the
	 * author and intro ids do anything. An author click searches the whole author text with
	 * keyword type 3.
	 */
	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (v.getId() == R.id.tv_author) {
					if (authorView == null) {
						return;
					}
					String key = authorView.getText().toString();
					if (!StringUtils.isEmptyString(key)) {
						NewSearchActivity.startWithKeyword(context, 3, key);
					}
				} else if (v.getId() == R.id.tv_intro) {
					// toggles the intro between four lines and full text
					if (null == introView.getTag()) {
						// A missing tag counts as collapsed, so the first tap expands the intro;
						// after that the tag holds the expanded state.
						introView.setTag(false);
					}
					if ((boolean) introView.getTag()) {
						introView.setLines(4);
						// valueOf("END") resolves to TextUtils.TruncateAt.END, so a collapsed
						// intro ends in an ellipsis.
						introView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
						introView.setTag(false);
					} else {
						introView.setSingleLine(false);
						introView.setEllipsize(null);
						introView.setTag(true);
					}

					EventTracker.trackDetailIntro(context);
				}
			}
		};
	}

	/**
	 * Adapts the flat list built in updateView: view type 0 is a title row and view type 1 is a
	 * role row with image, name and text.
	 */
	class RoleAdapter extends BaseListAdapter<TxtDetailBookRoleBean> {

		@Override
		public int getItemViewType(int position) {

			// With no data, this reports type 0 instead of reading an item.
			if (StringUtils.isEmptyList(getData())) {
				return 0;
			}
			return getItem(position).getViewType();
		}

		@Override
		protected View getItemView(int position, View convertView, ViewGroup parent) {
			RoleHolder roleHolder = null;
			TitleHolder titleHolder = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				if (type == 0) {
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.d_intro_listview_item_title, null);
					titleHolder = new TitleHolder(convertView);
					convertView.setTag(titleHolder);
				} else {
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.d_intro_listview_item, null);
					roleHolder = new RoleHolder(convertView);
					convertView.setTag(roleHolder);
				}
			} else {
				// Reusing the holder by type is sound because the list only hands back a
				// convertView created for the same view type.
				if (type == 0) {
					titleHolder = (TitleHolder) convertView.getTag();
				} else {
					roleHolder = (RoleHolder) convertView.getTag();
				}
			}

			TxtDetailBookRoleBean bean = getItem(position);
			if (type == 0) {
				titleHolder.titleView.setText(StringUtils.toStringOrEmpty(bean.getViewTitle()));
				// Positions here count only adapter rows, not the header, so position 0 is the
				// first title row and is the only one that shows the top spacer.
				if (position == 0) {
					titleHolder.spaceView.setVisibility(View.VISIBLE);
				} else {
					titleHolder.spaceView.setVisibility(View.GONE);
				}
			} else {
				roleHolder.headView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(bean.getImageUrl())));
				roleHolder.titleView.setText(StringUtils.toStringOrEmpty(bean.getTitle()));
				roleHolder.contentView.setText(StringUtils.toStringOrEmpty(bean.getContent()));
			}

			return convertView;
		}

		private class RoleHolder {

			private SimpleDraweeView headView;
			private TextView titleView;
			private TextView contentView;

			public RoleHolder(View v) {
				headView = (SimpleDraweeView) v.findViewById(R.id.sdv_head);
				titleView = (TextView) v.findViewById(R.id.tv_title);
				contentView = (TextView) v.findViewById(R.id.tv_content);
			}
		}


		private class TitleHolder {

			private TextView titleView;
			private View spaceView;

			public TitleHolder(View v) {
				titleView = (TextView) v.findViewById(R.id.tv_title);
				spaceView = v.findViewById(R.id.space);
			}
		}

		@Override
		public int getViewTypeCount() {
			// Three types are declared while only 0 and 1 are produced. The count just has to be
			// greater than every type that getItemViewType returns.
			return 3;
		}
	}

	@Override
	public TxtDIntroDescriptor getDescriptor() {
		// The fallback descriptor is not stored, so values set on it are lost and isReady stays
		// false until setDescriptor is called.
		return descriptor == null ? new TxtDIntroDescriptor() : descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		// The cast fails for any BaseMarker that is not a TxtDIntroDescriptor.
		this.descriptor = (TxtDIntroDescriptor) descriptor;
	}

	public void recycleAd() {
		if (adView != null) {
			adView.resetAds();
		}
	}

	public void setScrollViewCanScrolling(boolean canScrolling) {
		if(listView!=null){
			listView.setCanScroll(canScrolling);
		}
	}

	public void setListviewStop(boolean stop){
		if(listView!=null){
			listView.setStop(stop);
		}
	}

	/**
	 * Replaces the URLSpans produced by Html.fromHtml. The span keeps their underline look, but a
	 * tap opens SearchActivity with the author name from the href instead of treating it as a web
	 * link.
	 */
	private class LinkSpan extends ClickableSpan {

		private String url;

		public LinkSpan(String url) {
			this.url = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front3));
			ds.setUnderlineText(true);
		}

		@Override
		public void onClick(View widget) {

			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("topicDetailSearchManga", StringUtils.toStringOrEmpty(url));
			context.startActivity(intent);
		}
	}

	/**
	 * A single author, with neither an ASCII nor a full-width comma, is shown as underlined text,
	 * and a tap on the whole view searches it. Several authors turn into one link per name.
	 */
	private void bindAuthor(String author) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(StringUtils.toStringOrEmpty(author));
		if (ssb.toString().indexOf(",") == -1 && ssb.toString().indexOf("，") == -1) {
			authorView.setText(ssb.toString());
			authorView.setOnClickListener(createClickListener());
			authorView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			authorView.getPaint().setAntiAlias(true);
		} else {
			// several authors: each one becomes its own search link
			authorView.setOnClickListener(null);

			String comma = ",";
			if (ssb.toString().indexOf("，") >= 0) {
				// Full-width commas are changed to ASCII ones so one split covers both separators.
				ssb = new SpannableStringBuilder(ssb.toString().replaceAll("，", ","));
			}

			String[] authorArray = ssb.toString().split(comma);

			StringBuilder str = new StringBuilder();
			// Each name is HTML-escaped and becomes both the href and the link text, and every
			// link but the last gets a trailing slash. For "A，B" that gives two anchors reading
			// "A/" and "B", shown as "A/B".
			for (int i = 0; i < authorArray.length; i++) {
				String t = TextUtils.htmlEncode(authorArray[i]);
				if (i == authorArray.length - 1) {
					str.append("<a style=\"text-decoration:none;\" href='" + t + "'>" + t + "</a>");
				} else {
					str.append("<a style=\"text-decoration:none;\" href='" + t + "'>" + t + "/</a>");
				}
			}

			authorView.setText(Html.fromHtml(str.toString()));

			// Setting LinkMovementMethod makes the TextView keep its text as a Spannable, which
			// the cast below relies on, and it also lets taps reach the spans.
			authorView.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = authorView.getText();
			int end = text.length();
			Spannable sp = (Spannable) authorView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// The copy drops the original URLSpans so that only the LinkSpans placed at their
			// exact ranges remain clickable.
			style.clearSpans();

			for (URLSpan url : urls) {
				LinkSpan myURLSpan = new LinkSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			authorView.setText(style);
		}
	}
}
