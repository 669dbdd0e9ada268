package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.kankan.manhua.R;

/**
 * One chapter tile of the detail page's grid and of the chapter dialog, filled from a
 * SectionNewDescriptor: the chapter's name, a point on the newest chapter, a lock on a paid one,
 * and the last-read chapter drawn selected. pageSize carries the tile's style (10 the detail and
 * dialog lists, 11 to 13 their multi-choice and download forms), totalCount the chapter type and
 * loadedCount the tile's position, as the lists fill them. A tap goes to the listener set.
 */
public class SectionViewNew extends BaseCustomRlView implements View.OnClickListener, View.OnLongClickListener {

    public interface SectionClickListener {
        void onSectionClick(MangaSectionEntity entity, int sectionType, int position);

        void onSectionLongClick(MangaSectionEntity entity, int sectionType, int position);
    }

    public interface OnSectionItemClickListener {
        void onSectionClick(MangaSectionEntity entity, int position, int onlyVisiableNum);

        void onSectionPayClick(MangaSectionEntity entity, int position, int onlyVisiableNum);
    }

    private TextView sectionText;
    private ImageView pointImage;
    private ImageView lockImage;
    private SectionNewDescriptor descriptor;
    private SectionClickListener clickListener;
    private OnSectionItemClickListener itemClickListener;

    public SectionViewNew(Context context) {
        super(context);
    }

    public SectionViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_d_section;
    }

    @Override
    protected void initView(Context context) {
        sectionText = (TextView) findViewById(R.id.tv_section);
        pointImage = (ImageView) findViewById(R.id.iv_point);
        lockImage = (ImageView) findViewById(R.id.iv_lock);
        sectionText.setOnClickListener(this);
        sectionText.setOnLongClickListener(this);
    }

    @Override
    public SectionNewDescriptor getDescriptor() {
        return descriptor == null ? new SectionNewDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        this.descriptor = (SectionNewDescriptor) descriptor;
    }

    @Override
    public boolean isReady() {
        return descriptor != null && descriptor.getSection() != null;
    }

    public void setSectionViewClick(SectionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSectionViewClick(OnSectionItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Draws the tile from the descriptor; without a chapter it stays as it is. */
    public void refreshView() {
        if (!isReady()) {
            return;
        }
        MangaSectionEntity section = descriptor.getSection();
        String name = StringUtils.isEmptyString(section.getSectionName()) ? StringUtils.toStringOrEmpty(section.getSectionSubName()) : section.getSectionName();
        sectionText.setText(name);
        pointImage.setVisibility(section.getSectionIsNewest() == 1 ? View.VISIBLE : View.GONE);
        lockImage.setVisibility((section.getAuthority() & 1) == 1 ? View.VISIBLE : View.GONE);
        sectionText.setSelected(section.getIsRead() == 0);
    }

    @Override
    public void onClick(View v) {
        if (!isReady()) {
            return;
        }
        MangaSectionEntity section = descriptor.getSection();
        int state = section.getOfflineState();
        // The multi-choice and download forms (11, 13) tick or untick a chapter that is not
        // downloading or downloaded before the listener hears of it.
        if (clickListener != null && descriptor.getPageSize() % 2 == 1 && state != 4 && state != 5 && state != 6) {
            section.setIsSelect(!section.isSelect());
        }
        if (clickListener != null) {
            clickListener.onSectionClick(descriptor.getSection(), descriptor.getTotalCount(), descriptor.getLoadedCount());
        }
        if (itemClickListener != null) {
            itemClickListener.onSectionClick(descriptor.getSection(), descriptor.getLoadedCount(), descriptor.getTotalCount());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (clickListener != null && isReady()) {
            clickListener.onSectionLongClick(descriptor.getSection(), descriptor.getTotalCount(), descriptor.getLoadedCount());
            return true;
        }
        return false;
    }
}
