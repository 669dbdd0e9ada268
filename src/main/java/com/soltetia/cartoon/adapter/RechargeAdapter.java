/*
 * Shows a recharge screen in a RecyclerView, built from one flat list of RechargeEntry rows of
 * four kinds: pay-channel rows, a division row, goods rows and a confirm row at the end.
 * buildItems appends the division, goods and confirm rows. The click listeners change the shared
 * items list in place and then call notifyDataSetChanged, so selection state lives in the entries
 * rather than in the adapter. Tapping a goods row moves the selection onto it and onto the last
 * row. Tapping another pay channel removes everything from the division onward and rebuilds it
 * from that channel's goods. The confirm row passes confirm and retry taps to
 * OnRechargeActionListener.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.FeedbackActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.RechargeGoodsBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.RechargeEntry;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.kankan.manhua.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Backing list for every row. The click listeners reorder and edit it, and getItems hands out
	 * this same list rather than a copy.
	 */
	private List<RechargeEntry> items = new ArrayList<>();
	protected Context context;
	protected LayoutInflater inflater;
	
	public RechargeAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends without notifying the RecyclerView, so the caller has to trigger a refresh after
	 * adding rows.
	 */
	public void addItems(List<RechargeEntry> data){
		items.addAll(data);
	}

	public List<RechargeEntry> getItems(){
		return items;
	}

	public void clearItems(){
		items.clear();
	}

	/**
	 * The ordinal of each constant is used as the RecyclerView view type, so onCreateViewHolder
	 * and getItemViewType depend on this declaration order.
	 */
	public enum ITEM_TYPE {
		TYPE_PAY_CHANNEL,TYPE_CONTENT,TYPE_DIVISION,TYPE_CONFIRM;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType == ITEM_TYPE.TYPE_PAY_CHANNEL.ordinal()){
			View contentView = inflater.inflate(R.layout.item_recharge_pay_channel,parent,false);
			return new PayChannelViewHolder(contentView);
		}else if(viewType == ITEM_TYPE.TYPE_CONTENT.ordinal()){
			View contentView = inflater.inflate(R.layout.item_recharge_content,parent,false);
			return new ContentViewHolder(contentView);
		}else if(viewType == ITEM_TYPE.TYPE_DIVISION.ordinal()){
			View contentView = inflater.inflate(R.layout.item_recharge_division,parent,false);
			return new DivisionViewHolder(contentView);
		}else if(viewType == ITEM_TYPE.TYPE_CONFIRM.ordinal()){
			View contentView = inflater.inflate(R.layout.item_recharge_confirm,parent,false);
			return new ConfirmViewHolder(contentView);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final RechargeEntry item = items.get(position);
		if(holder instanceof PayChannelViewHolder){
			PayChannelViewHolder payChannelHolder = (PayChannelViewHolder) holder;
			// Clears the icon first so a recycled holder does not show the previous channel's
			// picture while the new one loads.
			payChannelHolder.payChannelIcon.setImageBitmap(null);
			if(!StringUtils.isEmpty(item.getIconUrl())){
				payChannelHolder.payChannelIcon.setImageBitmap(null);
				ManhuarenApplication.getInstance().imageLoader.displayImage(
						StringUtils.safeToString(item.getIconUrl()),payChannelHolder.payChannelIcon, ImageOptions.defaultOptions());
			}else{
				if("alipay".equals(item.getChannelCode())){
					payChannelHolder.payChannelIcon.setImageResource(R.mipmap.icon_alipay);
				}else if("paypal".equals(item.getChannelCode())){
					payChannelHolder.payChannelIcon.setImageResource(R.mipmap.icon_paypal);
				}else if("mycard".equals(item.getChannelCode())){
					payChannelHolder.payChannelIcon.setImageResource(R.mipmap.icon_mycard);
				}else if("onepaid-sqcode".equals(item.getChannelCode())){
					payChannelHolder.payChannelIcon.setImageResource(R.mipmap.icon_onepaid_sqcode);
				}else if("onepaid-sqbarcode".equals(item.getChannelCode())){
					payChannelHolder.payChannelIcon.setImageResource(R.mipmap.icon_onepaid_sqbarcode);
				}else if("onepaid-netatm".equals(item.getChannelCode())){
					payChannelHolder.payChannelIcon.setImageResource(R.mipmap.icon_onepaid_netatm);
				}else if("onepaid-etatm".equals(item.getChannelCode())){
					payChannelHolder.payChannelIcon.setImageResource(R.mipmap.icon_onepaid_etatm);
				}else if("onepaid-credit".equals(item.getChannelCode())){
					payChannelHolder.payChannelIcon.setImageResource(R.mipmap.icon_onepaid_credit);
				}else if ("wxpay".equals(item.getChannelCode())) {
                   payChannelHolder.payChannelIcon.setImageResource(R.mipmap.icon_wxpay);
				}else if("huaweipay".equals(item.getChannelCode())){
				   payChannelHolder.payChannelIcon.setImageResource(R.mipmap.icon_huawei);
			   }else{
					payChannelHolder.payChannelIcon.setImageBitmap(null);
				}
			}

			// The optional label image is hidden when there is no URL, so a recycled row does not
			// keep an old badge.
			if(!StringUtils.isEmpty(item.getLabelImageUrl())){
				payChannelHolder.channelIconView.setVisibility(View.VISIBLE);
				payChannelHolder.channelIconView.setImageURI(Uri.parse(item.getLabelImageUrl()));
			}else{
				payChannelHolder.channelIconView.setVisibility(View.GONE);
			}

			payChannelHolder.payChannelView.setText(StringUtils.safeToString(item.getPayChannelName()));
			// The current channel is highlighted and has no click listener, so tapping it again
			// does not rebuild the list.
			if(StringUtils.isEqual(item.getSelectedChannel(),item.getChannelCode())){
				payChannelHolder.contentLayout.setBackgroundResource(R.drawable.bg_d_pay_transparency);
				payChannelHolder.contentLayout.setOnClickListener(null);
			}else{
				payChannelHolder.contentLayout.setBackgroundResource(R.drawable.bg_d_normal_transparency);
				payChannelHolder.contentLayout.setOnClickListener(createPayChannelClickListener(item));
			}
			applyItemMargins(position,payChannelHolder.contentLayout);
		}else if(holder instanceof ContentViewHolder){
			ContentViewHolder contentHolder = (ContentViewHolder) holder;
			// A non-empty gb text takes priority: it shows the packet background with no text,
			// even if a label text is present.
			if(!StringUtils.isEmpty(item.getGbAmountText())){
				contentHolder.labelView.setText("");
				contentHolder.labelView.setBackgroundResource(R.mipmap.icon_packet);
			}else{
				if(!StringUtils.isEmpty(item.getLabelText())){
					contentHolder.labelView.setText(item.getLabelText());
					contentHolder.labelView.setBackgroundResource(R.mipmap.icon_discount);
				}else{
					contentHolder.labelView.setText("");
					contentHolder.labelView.setBackgroundResource(android.R.color.transparent);
				}
			}

			// Both branches keep the strike-through and leave the view visible. An empty original
			// price shows blank text instead of collapsing, so the layout stays the same across
			// rows.
			if(!StringUtils.isEmpty(item.getOriginalAmountText())){
				contentHolder.originalAmountView.setVisibility(View.VISIBLE);
				contentHolder.originalAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				contentHolder.originalAmountView.setText(StringUtils.safeToString(item.getOriginalAmountText()));
			}else{
				contentHolder.originalAmountView.setText("");
				contentHolder.originalAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				contentHolder.originalAmountView.setVisibility(View.VISIBLE);
			}

			contentHolder.amountSymbolView.setText(StringUtils.safeToString(item.getAmountSymbol()));
			// "#.##" drops trailing zeros and keeps at most two decimals, so 30.0 shows as "30"
			// and 12.5 as "12.5". If formatting throws, the raw value is shown instead.
			try{
				DecimalFormat df=new DecimalFormat( "#.##");
				String amount = df.format(item.getAmount());
				contentHolder.amountView.setText(StringUtils.safeToString(amount));
			}catch (Exception e){
				contentHolder.amountView.setText(StringUtils.safeToString(item.getAmount()));
			}

			// The same word replacement is applied to the confirm row's description below.
			contentHolder.cybAmountView.setText(StringUtils.safeToString(item.getCybAmountText()).replace("次元币","元宝"));
			// Uses a single space rather than an empty string when there is no gb text.
			contentHolder.gbAmountView.setText(StringUtils.defaultIfEmpty(item.getGbAmountText()," "));

			// A goods row counts as selected when its own selectedEntry has the same goodsId.
			// createSelectClickListener sets this on exactly one goods row plus the confirm row.
			if(item.getSelectedEntry() != null && StringUtils.isEqual(item.getSelectedEntry().getGoodsId(),item.getGoodsId())){
				contentHolder.contentLayout.setBackgroundResource(R.drawable.bg_d_pay_transparency);
				contentHolder.contentLayout.setOnClickListener(null);
			}else{
				contentHolder.contentLayout.setBackgroundResource(R.drawable.bg_d_normal_transparency);
				contentHolder.contentLayout.setOnClickListener(createSelectClickListener(item, contentHolder));
			}
			applyItemMargins(position,contentHolder.contentLayout);
		}else if(holder instanceof ConfirmViewHolder){
			ConfirmViewHolder confirmHolder = (ConfirmViewHolder) holder;
			// The confirm row's description comes from the descriptionText that buildItems stored,
			// with the same word replacement as the goods rows.
			confirmHolder.descriptionView.setText(StringUtils.safeToString(item.getDescriptionText()).replace("次元币","元宝"));
			confirmHolder.agreementView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MHRWebActivity.class);
					intent.putExtra("webType", 3);
					intent.putExtra("webAdUrl", "http://www.app.example/protocol/");
					context.startActivity(intent);
				}
			});

			// The retry link appears only when the entry has retry info, and its listener is
			// cleared otherwise so a recycled holder cannot fire it.
			if(!StringUtils.isEmpty(item.getRetryInfo())){
				confirmHolder.retryPayView.setVisibility(View.VISIBLE);
				confirmHolder.retryPayView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onRetryPay(item);
					}
				});
			}else{
				confirmHolder.retryPayView.setVisibility(View.GONE);
				confirmHolder.retryPayView.setOnClickListener(null);
			}

			// Keeps the most recently bound confirm button so setConfirmText can change its label
			// later without a rebind.
			confirmView = confirmHolder.confirmButton;
			confirmHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						// Passes the confirm entry itself, whose selectedEntry and selectedChannel
						// hold the user's current choice.
						listener.onConfirmPay(item);
					}
				}
			});

			String questionText = ManhuarenApplication.getInstance().getString(R.string.str_recharge_question);
			SpannableString span = new SpannableString(questionText);
			// Makes characters 8 to 15 of the question string tappable, so that string resource
			// must be at least 16 characters long. LinkMovementMethod is required for the span to
			// receive clicks.
			span.setSpan(new QuestionSpan(), 8, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			confirmHolder.questionView.setText(span);
			confirmHolder.questionView.setMovementMethod(LinkMovementMethod.getInstance());
		}else if(holder instanceof DivisionViewHolder){
			DivisionViewHolder divisionViewHolder = (DivisionViewHolder) holder;

		}
	}

	private TextView confirmView;

	/**
	 * The argument is a string resource id, because TextView.setText(int) resolves it as one.
	 * Nothing happens until a confirm row has been bound.
	 */
	public void setConfirmText(int text){
		if(confirmView != null){
			confirmView.setText(text);
		}
	}

	/**
	 * Clickable part of the question text. It opens the native feedback screen unless the global
	 * config marks the web feedback page as ready (a flag greater than 0). In that case it opens
	 * the web activity with webType 7 and the configured URL.
	 */
	class QuestionSpan extends ClickableSpan{
		@Override
		public void onClick(View widget) {
			Intent intent = null;
			GlobalConfigBean data = (GlobalConfigBean) AppSettings.getGlobalConfig();//获取全局配置数据
			if (data == null) {
				intent = new Intent(context,FeedbackActivity.class);
			}else{
				int isH5PageReady = data.getOpinionConfig().getIsH5PageReady();//意见反馈标识
				String h5PageUrl = StringUtils.safeToString(data.getOpinionConfig().getH5PageUrl());//意见反馈中转页地址
				if (isH5PageReady <= 0) {
					intent = new Intent(context,FeedbackActivity.class);
				}else{
					intent = new Intent(context,MHRWebActivity.class);
					intent.putExtra("webType", 7);
					intent.putExtra("webAdUrl", h5PageUrl);//地址
				}
			}
			context.startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_recharge_question));
		}
	}

	@NonNull
	private View.OnClickListener createSelectClickListener(final RechargeEntry item,final ContentViewHolder contentHolder) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				for(RechargeEntry entry : items){
					entry.setSelectedEntry((RechargeEntry) null);
				}

				item.setSelectedEntry(item);
				// the last entry is the confirm item
				items.get(items.size() - 1).setSelectedEntry(item);

				notifyDataSetChanged();
			}
		};
	}

	@NonNull
	private View.OnClickListener createPayChannelClickListener(final RechargeEntry item) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String channelCode = item.getChannelCode();
				final int pid = item.getPid();
				List<RechargeGoodsBean> goods = item.getGoodsList();
				if(goods != null){
					// drop the division and everything after it, mark the new channel on the rest
					for(int i=0;i<items.size();i++){
						RechargeEntry temp = items.get(i);
						if(temp.getItemType() == ITEM_TYPE.TYPE_DIVISION){
							int newI = i + 1;
							if(newI < items.size()){
								items.remove(newI);
								i--;
							}else{
								items.remove(i);
							}
						}else{
							temp.setSelectedChannel(channelCode);
						}
					}

					// Passes the tapped channel's description text as the retryUrl argument, so it
					// ends up in the new confirm row's descriptionText.
					buildItems(items,goods,channelCode,item.getPayChannelName(),pid,item.getDescriptionText());

					notifyDataSetChanged();
				}
			}
		};
	}

	@Override
	public int getItemViewType(int position) {
		if(items == null || position < 0){
			return ITEM_TYPE.TYPE_CONTENT.ordinal();
		}else{
			if(items.get(position) == null){
				return ITEM_TYPE.TYPE_CONTENT.ordinal();
			}else{
				return items.get(position).getItemType().ordinal();
			}
		}
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public static class PayChannelViewHolder extends RecyclerView.ViewHolder {

		private SimpleDraweeView channelIconView;
		private RelativeLayout contentLayout;
		private ImageView payChannelIcon;
		private TextView payChannelView;
		
		public PayChannelViewHolder(View itemView) {
			super(itemView);
			channelIconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_label);
			contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
			payChannelIcon = (ImageView) itemView.findViewById(R.id.iv_pay_channel);
			payChannelView = (TextView) itemView.findViewById(R.id.tv_pay_channel);
		}
	}
	
	public static class ContentViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout contentLayout;
		private TextView labelView;
		private TextView amountView;
		private TextView amountSymbolView;
		private TextView originalAmountView;
		private TextView cybAmountView;
		private TextView gbAmountView;
		
		public ContentViewHolder(View itemView) {
			super(itemView);
			contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
			labelView = (TextView) itemView.findViewById(R.id.tv_label);
			amountView = (TextView) itemView.findViewById(R.id.tv_amount);
			amountSymbolView = (TextView) itemView.findViewById(R.id.tv_amount_symbol);
			originalAmountView = (TextView) itemView.findViewById(R.id.tv_original_amount);
			cybAmountView = (TextView) itemView.findViewById(R.id.tv_cyb_amount);
			gbAmountView = (TextView) itemView.findViewById(R.id.tv_gb_amount);
		}
	}

	public static class DivisionViewHolder extends RecyclerView.ViewHolder {


		public DivisionViewHolder(View itemView) {
			super(itemView);
		}
	}

	public static class ConfirmViewHolder extends RecyclerView.ViewHolder {


		private TextView confirmButton;
		private TextView retryPayView;
		private TextView descriptionView;
		private TextView agreementView;
		private TextView questionView;

		public ConfirmViewHolder(View itemView) {
			super(itemView);
			confirmButton = (TextView) itemView.findViewById(R.id.tv_confirm);
			retryPayView = (TextView) itemView.findViewById(R.id.tv_retry_pay);
			descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
			agreementView = (TextView) itemView.findViewById(R.id.tv_agreement);
			questionView = (TextView) itemView.findViewById(R.id.tv_question);
		}
	}

	/**
	 * Appends, in order, a division row, one content row per goods item (index i, fields copied
	 * from the bean) and a confirm row. The first goods row starts selected, and the confirm row
	 * starts pointing at it, or at null when there are no goods. The target is changed in place,
	 * and nothing is notified here.
	 */
	public void buildItems(List<RechargeEntry> target,List<RechargeGoodsBean> datas
			,String channelCode,String payChannel,int pid,String retryUrl){
		RechargeEntry divisionData = new RechargeEntry();
		divisionData.setItemType(ITEM_TYPE.TYPE_DIVISION);

		target.add(divisionData);
		RechargeEntry rechargeChargeTemp = null;
		if(datas != null){
			RechargeGoodsBean data = null;
			boolean hasSingle = false;
			for(int i=0;i<datas.size();i++){
				data = datas.get(i);
				RechargeEntry temp = new RechargeEntry();
				temp.setIndex(i);
				temp.setAmountUnit(data.getAmountUnit());
				temp.setGoodsName(data.getGoodsName());
				temp.setItemType(ITEM_TYPE.TYPE_CONTENT);
				temp.setGoodsId(data.getGoodsId());
				temp.setActivityId(data.getActivityId());
				temp.setAmount(data.getAmount());
				temp.setAmountSymbol(data.getAmountSymbol());
				temp.setCybAmountText(data.getCybAmountText());
				temp.setGbAmountText(data.getGbAmountText());
				temp.setDiscountText(data.getDiscountText());
				temp.setPayChannelName(payChannel);
				temp.setOriginalAmountText(data.getOriginalAmountText());
				temp.setRecommend(data.isRecommend());
				// the first goods entry starts out selected
				if(!hasSingle && rechargeChargeTemp == null){
					temp.setSelectedEntry(temp);
					rechargeChargeTemp = temp;
					hasSingle = true;
				}
				target.add(temp);
			}
		}

		RechargeEntry confirmData = new RechargeEntry();
		// The confirm row carries the chosen channel, the initial selection, the pid and the
		// description passed in as retryUrl. These are the values that onConfirmPay later
		// receives.
		confirmData.setSelectedChannel(channelCode);
		confirmData.setSelectedEntry(rechargeChargeTemp);
		confirmData.setPid(pid);
		confirmData.setDescriptionText(retryUrl);

		// Only the first stored map is used. Its "value" and "key" entries become the confirm
		// row's config value and key. A null or empty result leaves them unset.
		ArrayList<HashMap<String, String>> savedBookmarkData  = SaveDataStore.getValueList(19);
		if(savedBookmarkData != null && savedBookmarkData.size() > 0){
			HashMap<String,String> data = savedBookmarkData.get(0);
			confirmData.setConfigValue(StringUtils.safeToString(data.get("value")));
			confirmData.setConfigKey(StringUtils.safeToString(data.get("key")));
		}
		confirmData.setItemType(ITEM_TYPE.TYPE_CONFIRM);

		target.add(confirmData);
	}

	/**
	 * Lays out rows three per line by their index modulo 3. The left column gets space_10 on the
	 * left and space_3 on the right, the middle gets space_7 on both sides, and the right gets
	 * space_3 on the left and space_10 on the right. All three get space_10 on top and nothing
	 * below. For example, index 4 gives 4 % 3 = 1, the middle column.
	 */
	private void applyItemMargins(int position, View contentLayout) {
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
		int normalSpace = context.getResources().getDimensionPixelSize(com.yingqidm.pay.R.dimen.space_10);
		int firstLetfSpace = context.getResources().getDimensionPixelSize(com.yingqidm.pay.R.dimen.space_7);
		int firstRightSpace = context.getResources().getDimensionPixelSize(com.yingqidm.pay.R.dimen.space_3);
		// three items per row: left, middle and right columns get different margins
		int type = items.get(position).getIndex()%3;
		if(type == 0){
			lp.setMargins(normalSpace, normalSpace, firstRightSpace, 0);
			contentLayout.setLayoutParams(lp);
		}else if(type == 1){
			lp.setMargins(firstLetfSpace, normalSpace, firstLetfSpace, 0);
			contentLayout.setLayoutParams(lp);
		}else{
			lp.setMargins(firstRightSpace, normalSpace, normalSpace, 0);
			contentLayout.setLayoutParams(lp);
		}
	}

	/**
	 * Receives confirm and retry taps from the confirm row. Confirm taps are dropped while it is
	 * null.
	 */
	private OnRechargeActionListener listener;

	public void setListener(OnRechargeActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Both callbacks get the confirm row entry, not the selected goods row, so implementers read
	 * the selection through its selectedEntry.
	 */
	public interface OnRechargeActionListener{
		void onConfirmPay(RechargeEntry entry);

		void onRetryPay(RechargeEntry entry);
	}
}
