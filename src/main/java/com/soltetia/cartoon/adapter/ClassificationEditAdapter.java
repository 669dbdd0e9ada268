/*
 * Drives an editable grid of channel categories kept in one flat list: a header row at index 0,
 * then the selected channels as ITEM_CONTENT rows up to the first non-content row, then further
 * title and ITEM_OTHER rows. Drag moves reorder selected rows. Taps in edit mode add or remove
 * channels through toggleItem, and taps outside edit mode report a choice and close the activity.
 * Changes are signalled through the static flags in ClassificationState, and toggleItem writes the
 * selected block to AppSettings through saveSubCategories.
 */
package com.soltetia.cartoon.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.bean.SubCategorysBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ClassificationEntity;
import com.soltetia.cartoon.module.manga.ClassificationState;
import com.soltetia.cartoon.module.save.AppSettings;
import com.kankan.manhua.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassificationEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeDragCallback.ItemMoveListener {

    protected Activity activity;
    protected LayoutInflater inflater;
    /**
     * Single flat list for all rows, whose order defines the sections; getItems hands out this
     * same list, not a copy.
     */
    private ArrayList<ClassificationEntity> items = new ArrayList<>();

    /**
     * editMode is read at bind time and in click handlers; persistChanges is only forwarded to
     * AppSettings.saveSubCategorys.
     */
    private boolean editMode, persistChanges;

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Both positions must pass the range check and both rows must be selected channels, so
        // titles and unselected channels never move and the header keeps index 0.
        if (!StringUtils.isInRange(fromPosition, items.size())){
            return;
        }
        if (!StringUtils.isInRange(toPosition, items.size())){
            return;
        }
        if (items.get(fromPosition).getItemType().ordinal() != ITEM_TYPE.ITEM_CONTENT.ordinal() ||
                items.get(toPosition).getItemType().ordinal() != ITEM_TYPE.ITEM_CONTENT.ordinal()){
            return;
        }
        // Adjacent swaps shift the dragged row one step at a time so the rows in between slide by
        // one, matching notifyItemMoved; moving 1 to 3 swaps (1,2) then (2,3), turning A,B,C into
        // B,C,A.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Marks the selection as changed; the new order reaches AppSettings on the next
        // saveSubCategories call.
        ClassificationState.refreshNeeded = true;
    }

    @Override
    public void onItemSwiped(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public enum ITEM_TYPE {ITEM_TITLE, ITEM_CONTENT, ITEM_OTHER}

    public ClassificationEditAdapter(Activity context, boolean persistChanges) {
        this.activity = context;
        this.persistChanges = persistChanges;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Appends without notifying the RecyclerView, so callers refresh the adapter after filling it.
     */
    public void addItems(List<ClassificationEntity> items) {
        this.items.addAll(items);
    }

    public List<ClassificationEntity> getItems() {
        return items;
    }

    public void clearItems() {
        this.items.clear();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Does not rebind rows; icons, subtitles and click behaviour change only after the rows are
     * bound again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are the ITEM_TYPE ordinals from getItemViewType; ITEM_CONTENT and ITEM_OTHER
        // share one layout and holder and differ only in bind and click handling.
        if (viewType == ITEM_TYPE.ITEM_TITLE.ordinal()) {
            View view = inflater.inflate(R.layout.item_classification_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_CONTENT.ordinal() || viewType == ITEM_TYPE.ITEM_OTHER.ordinal()) {
            View view = inflater.inflate(R.layout.item_classification_content, parent, false);
            return new ContentViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            final ClassificationEntity entity = items.get(position);
            contentViewHolder.bind(entity, editMode, position);
            contentViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode every content-layout row toggles; outside it only selected
                    // channels react, and ITEM_OTHER taps do nothing.
                    if (editMode) {
                        toggleItem(entity);
                    } else if (entity.getItemType() == ITEM_TYPE.ITEM_CONTENT) {
                        if (activity == null){
                            return;
                        }
                        // The static ClassificationState fields carry the choice back, so they are
                        // set before finish(). The position is the row's current place after the
                        // header, as channels may have been removed or moved.
                        ClassificationState.pendingSelect = true;
                        ClassificationState.pendingPosition = items.indexOf(entity) - 1;
                        activity.finish();
                    }
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.bind(items.get(position), editMode);
        }
    }

    /**
     * Removing a channel clears its flag, deletes every matching ITEM_CONTENT row and clears the
     * flag on the matching ITEM_OTHER row; adding one inserts a fresh ITEM_CONTENT copy. Either
     * path then rewrites the saved selection.
     */
    private void toggleItem(ClassificationEntity entity) {
        ClassificationState.refreshNeeded = true;
        if (entity.isContains()) {
            entity.setContains(false);
            for (int i = 0; i < items.size(); i++) {
                ClassificationEntity item = items.get(i);
                if (item.getItemType() == ITEM_TYPE.ITEM_CONTENT) {
                    if (isSameItem(item, entity)) {
                        // Stepping i back after a removal re-checks the row that slid into index
                        // i, so consecutive matches are all removed.
                        items.remove(i);
                        i--;
                    }
                } else if (item.getItemType() == ITEM_TYPE.ITEM_OTHER) {
                    if (isSameItem(item, entity)) {
                        item.setContains(false);
                        // Only the first matching ITEM_OTHER row is cleared; the loop stops there.
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        } else {
            entity.setContains(true);
            // insert at the end of the selected block, or at the top if no block end is found
            int position = 0;
            // Scanning starts at 1 to skip the header; with title, A, B, title2, C the first
            // non-content index is 3, so the copy lands right after B.
            for (int i = 1; i < items.size(); i++) {
                if (items.get(i).getItemType() != ITEM_TYPE.ITEM_CONTENT) {
                    position = i;
                    break;
                }
            }
            // A new object is inserted so the ITEM_OTHER row keeps its own item type and stored
            // position.
            ClassificationEntity newEntity = new ClassificationEntity();
            newEntity.setType(entity.getType());
            newEntity.setId(entity.getId());
            newEntity.setContains(true);
            newEntity.setContent(entity.getContent());
            newEntity.setItemType(ITEM_TYPE.ITEM_CONTENT);
            items.add(position, newEntity);
            notifyDataSetChanged();
        }
        saveSubCategories();
    }

    /**
     * Matches by type and id instead of by reference, because a selected row is a separate copy of
     * its ITEM_OTHER row.
     */
    private boolean isSameItem(ClassificationEntity item, ClassificationEntity entity) {
        return item.getType() == entity.getType() &&
                item.getId() == entity.getId();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is treated as a selected channel, and a negative position also falls back
        // to ITEM_CONTENT.
        if (items != null && position >= 0) {
            if (items.get(position) == null) {
                return ITEM_TYPE.ITEM_CONTENT.ordinal();
            }
            return items.get(position).getItemType().ordinal();
        }
        return ITEM_TYPE.ITEM_CONTENT.ordinal();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public View itemSpace;
        public TextView titleView;
        public TextView subTitleView;

        public TitleViewHolder(View view) {
            super(view);
            itemSpace = view.findViewById(R.id.v_space);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        }

        /**
         * Without content the subtitle is hidden; with content, edit mode shows it and normal mode
         * shows a fixed hint instead. isSpace controls the extra spacer view.
         */
        private void bind(ClassificationEntity entity, boolean editMode) {
            if (entity == null) return;
            titleView.setText(StringUtils.toStringOrEmpty(entity.getTitle()));
            if (StringUtils.isEmptyString(entity.getContent())) {
                subTitleView.setVisibility(View.GONE);
            } else {
                String content;
                if (editMode) {
                    content = StringUtils.toStringOrEmpty(entity.getContent());
                }else {
                    content = "（点击进入频道）";
                }
                subTitleView.setText(content);
                subTitleView.setVisibility(View.VISIBLE);
            }
            if (entity.isSpace()) {
                itemSpace.setVisibility(View.VISIBLE);
            } else {
                itemSpace.setVisibility(View.GONE);
            }
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private View rootView;
        private TextView contentView;
        private ImageView tagView;


        public ContentViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.context = view.getContext();
            contentView = (TextView) view.findViewById(R.id.tv_content);
            tagView = (ImageView) view.findViewById(R.id.iv_label_tag);
        }

        /**
         * The add or remove icon reflects isContains and shows only in edit mode. Selected rows
         * take their column from their list index minus the header, and ITEM_OTHER rows from their
         * stored getPosition value; list index 5 gives 4, which applyMargins treats as column 0.
         */
        private void bind(ClassificationEntity entity, boolean editMode, int position) {
            if (entity == null) return;
            if (editMode) {
                if (entity.isContains()) {
                    tagView.setImageResource(R.mipmap.icon_label_tag_subtract);
                } else {
                    tagView.setImageResource(R.mipmap.icon_label_tag_add);
                }
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
            contentView.setText(StringUtils.toStringOrEmpty(entity.getContent()));

            if (entity.getItemType().ordinal() == ITEM_TYPE.ITEM_CONTENT.ordinal()) {
                applyMargins(position - 1, contentView);
            } else {
                applyMargins(entity.getPosition(), contentView);
            }
        }

        // four items per row; the first and last column get a wider outer margin
        private void applyMargins(int position, View view) {
            // The cast requires the text view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int nSpace = context.getResources().getDimensionPixelSize(com.yingqidm.pay.R.dimen.space_5);
            int nMarginCenter = context.getResources().getDimensionPixelSize(com.yingqidm.pay.R.dimen.space_6);
            int nMarginBias = context.getResources().getDimensionPixelSize(com.yingqidm.pay.R.dimen.space_9);

            // Position 7 gives column 3, so the left margin is the centre value and the right is
            // twice it; columns 1 and 2 use the bias value on both sides.
            int mPosition = position % 4;
            if (mPosition == 0) {
                params.setMargins(2 * nMarginCenter, nSpace, nMarginCenter, nSpace);
                view.setLayoutParams(params);
            } else if (mPosition == 3) {
                params.setMargins(nMarginCenter, nSpace, 2 * nMarginCenter, nSpace);
                view.setLayoutParams(params);
            } else {
                params.setMargins(nMarginBias, nSpace, nMarginBias, nSpace);
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Saves only the selected block by walking from index 1 to the first non-content row and
     * copying id, type and content as the name. With title, A, B, title2, C it saves A and B; an
     * empty block saves an empty list.
     */
    public void saveSubCategories() {
        ArrayList<SubCategorysBean> categories = new ArrayList<>();
        for (int i = 1; i < items.size(); i++) {
            ClassificationEntity entity = items.get(i);
            if (entity.getItemType() != ITEM_TYPE.ITEM_CONTENT) break;
            SubCategorysBean info = new SubCategorysBean();
            info.setSubCategoryId(entity.getId());
            info.setSubCategoryType(entity.getType());
            info.setSubCategoryName(entity.getContent());
            categories.add(info);
        }

        // The constructor's persistChanges flag is passed through unchanged with the list.
        AppSettings.saveSubCategorys(persistChanges, categories);
    }

}
