/*
 * A text label that, when tapped, opens what it refers to: a manga detail screen if setMangaId was
 * called last, or a club contents screen if setClubId was. onClick chooses by type, starts the
 * matching activity from the view's own context with the id as an extra, then notifies the
 * optional OnSourceClickListener.
 */
package com.soltetia.cartoon.common.view.subview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.common.utils.StringUtils;

public class SourceView extends TextView implements View.OnClickListener{
	
	private static final int TYPE_MANGA = 0;
	private static final int TYPE_CLUB = 1;
	
	private String clubId;
	/**
	 * -1 means no manga id is set; openDetail then starts nothing.
	 */
	private int mangaId = -1;
	/**
	 * Each setter switches this, so the later of setMangaId and setClubId decides what a click
	 * opens.
	 */
	private int type = TYPE_MANGA;
	
	private OnSourceClickListener listener;
	public SourceView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public SourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public SourceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOnClickListener(this);
	}

	public void setOnClick(OnSourceClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if(type == TYPE_MANGA){
			openDetail();
		}else if(type == TYPE_CLUB){
			openClub();
		}
		// The listener is told of every click, even when openDetail or openClub returned early for
		// a missing id.
		if(listener != null){
			listener.onSourceClick();
		}
	}
	
	
	
	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
		this.type = TYPE_MANGA;
	}

	public void setClubId(String clubId) {
		this.clubId = clubId;
		this.type = TYPE_CLUB;
	}

	//跳转到漫画详情
	private void openDetail(){
		if(mangaId == -1){
			return;
		}
		Intent intent = new Intent(this.getContext(),DetailActivity.class);
		intent.putExtra("mangaId", mangaId);
		this.getContext().startActivity(intent);
	}
	
	//圈子详情
	private void openClub(){
		if(StringUtils.isEmptyString(clubId)){
			return;
		}
		Intent intent = new Intent(this.getContext(),CircleContentsActivity.class);
		intent.putExtra("clubId", clubId);
		this.getContext().startActivity(intent);
	}
	
	
	/**
	 * @description 点击事件回调 
	 */
	public interface OnSourceClickListener{
		void onSourceClick();
	}
}
