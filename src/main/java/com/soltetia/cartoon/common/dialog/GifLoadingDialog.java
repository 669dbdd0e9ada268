/*
 * A loading dialog that shows a message next to an animated GIF from the dialog_loading layout,
 * with a MediaController attached to the GIF's playback.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.widget.MediaController;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.kankan.manhua.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifLoadingDialog extends BaseDialog 
{
	private TextView messageText;

	private GifImageView gifView;
    private MediaController mediaController;

	public GifLoadingDialog(Context context)
	{
		super(context,R.style.dialogStyle);
	}

	@Override
	protected void initViews()
	{
        messageText = (TextView) findViewById(R.id.tv_loading);
        gifView=(GifImageView)findViewById(R.id.gif_view);
        mediaController = new MediaController(getContext());
        // Assumes the layout gives gifView a GifDrawable; the MediaController drives that drawable
        // as its player and is anchored to the GIF view.
        mediaController.setMediaPlayer(((GifDrawable)gifView.getDrawable()));
        mediaController.setAnchorView(gifView);
	}
	@Override
	protected void bindListeners() 
	{
	}
	@Override
	protected int getLayoutId(int source) 
	{
		return R.layout.dialog_loading;
	}
	@Override
	public void show() 
	{
		super.show();
	}
	@Override
	public void dismiss() 
	{
		super.dismiss();

	}
	/**
	 * The call is ignored until initViews has bound messageText, and a null message is shown as
	 * empty text.
	 */
	public void setMessage(String message)
	{
		if(messageText!=null)
		{
			messageText.setText(StringUtils.toStringOrEmpty(message));
		}
	}

}
