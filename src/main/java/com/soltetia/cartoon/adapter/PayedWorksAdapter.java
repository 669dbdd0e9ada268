/*
 * Fills the rows of a list of paid works. getItemView inflates the row layout only when no
 * recycled view is passed, keeps its child views in a PayedWorkViewHolder stored as the view's
 * tag, and takes the holder back from the tag on reuse. Each call then rebinds every shown field
 * from the Work at that position. The auto-pay label carries its Work as a tag and gets the one
 * listener from setClickListener, so that listener can read the tag to learn which work was
 * tapped.
 */
package com.soltetia.cartoon.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetPayedWorksBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.config.ResourceIds;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PayedWorksAdapter extends BaseListAdapter<GetPayedWorksBean.Work> {

    /**
     * Shared by the auto-pay label of every row and assigned again on each bind, so a listener set
     * later reaches a row only once that row is rebound.
     */
    private View.OnClickListener clickListener;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PayedWorkViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, and the holder is built right away so later reuses skip
            // the findViewById lookups.
            convertView = inflater.inflate(ResourceIds.layout.lv_had_pay, null);
            holder = new PayedWorkViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayedWorkViewHolder) convertView.getTag();
        }

        GetPayedWorksBean.Work bean = getItem(position);
        // An empty cover URL shows the default picture directly, and the loader is not asked; the
        // image is set in both branches so a recycled row never keeps the previous work's cover.
        if (StringUtils.isEmptyString(bean.getWorksCoverimageUrl())) {
            holder.coverImage.setImageResource(ResourceIds.mipmap.mhr_ic_default);
        } else {
            imageLoader.displayImage(StringUtils.toStringOrEmpty((Object) bean.getWorksCoverimageUrl()), holder.coverImage, ImageOptions.defaultOptions());
        }
        holder.nameView.setText(StringUtils.toStringOrEmpty((Object) bean.getWorksName()));
        // The newest-content line is the update prefix string followed by the content, and it is
        // cleared when there is no content so a reused row does not show another work's text.
        if (!StringUtils.isEmptyString(bean.getWorksNewestContent())) {
            holder.newestContentView.setText(ManhuarenApplication.getInstance().getResources().getString(ResourceIds.string.str_b_update) + StringUtils.toStringOrEmpty((Object) bean.getWorksNewestContent()));
        } else {
            holder.newestContentView.setText("");
        }

        // Only the last row shows the end line; with 5 items that is position 4.
        if (position == getCount() - 1) {
            holder.endLineView.setVisibility(View.VISIBLE);
        } else {
            holder.endLineView.setVisibility(View.GONE);
        }

        // An isAutoPay of 0 shows the str_auto_pay label and any other value shows
        // str_un_auto_pay; the Work set as tag is what the shared click listener gets back from
        // the clicked view.
        holder.autoPayView.setText(bean.getIsAutoPay() == 0 ? parent.getContext().getString(ResourceIds.string.str_auto_pay) : parent.getContext().getString(ResourceIds.string.str_un_auto_pay));
        holder.autoPayView.setTag(bean);
        holder.autoPayView.setTextColor(parent.getContext().getResources().getColor(ResourceIds.color.color_8));

        // setBackground exists only from API 16, so older devices use setBackgroundDrawable with
        // the same drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            holder.autoPayView.setBackground(parent.getContext().getResources().getDrawable(ResourceIds.drawable.bg_wither_line_color8_button));
        } else {
            holder.autoPayView.setBackgroundDrawable(parent.getContext().getResources().getDrawable(ResourceIds.drawable.bg_wither_line_color8_button));
        }
        holder.autoPayView.setOnClickListener(clickListener);
        holder.autoPayView.setClickable(true);

        // The finished icon shows for any nonzero isOver, while the lock and text-work icons show
        // only when their field is exactly 1.
        holder.overIcon.setVisibility(bean.getWorksIsOver() == 0 ? View.GONE : View.VISIBLE);
        holder.authorView.setText(StringUtils.toStringOrEmpty((Object) bean.getWorksAuthor()));
        holder.lockIcon.setVisibility(bean.getWorksIsHide() == 1?View.VISIBLE:View.GONE);

        holder.txtTagIcon.setVisibility((bean.getWorksType()==1)?View.VISIBLE:View.GONE); //设置是否是文字作品标识

        return convertView;
    }

    /**
     * Child views looked up once per inflated row and reused on every later bind of that row.
     */
    public class PayedWorkViewHolder {
        private RecycledImageView coverImage;
        private TextView nameView;
        private TextView newestContentView;
        private TextView autoPayView;
        private View middleView;
        private View endLineView;
        private ImageView overIcon;
        private TextView authorView;
        private ImageView lockIcon;
        private ImageView txtTagIcon;//文字作品标识

        public PayedWorkViewHolder(View contentView) {
            coverImage = (RecycledImageView) contentView.findViewById(ResourceIds.id.iv_manga_cover);
            nameView = (TextView) contentView.findViewById(ResourceIds.id.tv_manga_name);
            newestContentView = (TextView) contentView.findViewById(ResourceIds.id.tv_manga_newest_content);
            autoPayView = (TextView) contentView.findViewById(ResourceIds.id.tv_auto_pay);
            middleView = contentView.findViewById(ResourceIds.id.v_middle);
            endLineView = contentView.findViewById(ResourceIds.id.v_end_line);
            overIcon = (ImageView) contentView.findViewById(ResourceIds.id.iv_is_over);
            authorView = (TextView) contentView.findViewById(ResourceIds.id.tv_manga_author);
            lockIcon = (ImageView)contentView.findViewById(ResourceIds.id.iv_lock);
            txtTagIcon = (ImageView)contentView.findViewById(ResourceIds.id.iv_txt_tag);
        }
    }

}
