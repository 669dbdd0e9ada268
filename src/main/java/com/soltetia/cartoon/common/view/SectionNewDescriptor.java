/*
 * Carries the same chapter and paging state as SectionDescriptor, but with a SectionViewNew click
 * listener and an extra linked label string. A second set of setters only forwards to the base
 * setters, so a value passed under one name is read back under the other. For example, setStyle(3)
 * makes getPageSize() return 3. These aliases have no getters of their own and add no checks.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.MangaSectionEntity;

public class SectionNewDescriptor implements BaseMarker {
    private MangaSectionEntity section;
    private int totalCount;
    private int loadedCount;
    private SectionViewNew.SectionClickListener sectionListener;
    private int selectedIndex;
    private int page = 0;
    /**
     * Defaults are page 0 and a page size of 10. setFromType and setStyle overwrite the same two
     * fields.
     */
    private int pageSize = 10;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public SectionViewNew.SectionClickListener getSectionListener() {
        return sectionListener;
    }

    public void setSectionListener(SectionViewNew.SectionClickListener sectionListener) {
        this.sectionListener = sectionListener;
    }


    public MangaSectionEntity getSection() {
        return section;
    }

    public void setSection(MangaSectionEntity section) {
        this.section = section;
    }


    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }

    /*
     * The grid of the detail page fills the same fields under these names: the entity is the
     * section, the style the page size, the section type the total count, the position the
     * loaded count and the from-type the page.
     */
    private String linkedLabel;

    public void setSectionEntity(MangaSectionEntity section) {
        setSection(section);
    }

    public void setStyle(int style) {
        setPageSize(style);
    }

    public void setSectionType(int sectionType) {
        setTotalCount(sectionType);
    }

    /**
     * Writes loadedCount, not a separate position field. Whichever of setPosition or
     * setLoadedCount runs last decides the value.
     */
    public void setPosition(int position) {
        setLoadedCount(position);
    }

    /**
     * Overwrites page, so calling setFromType after setPage discards the page set first.
     */
    public void setFromType(int fromType) {
        setPage(fromType);
    }

    public String getLinkedLabel() {
        return linkedLabel;
    }

    public void setLinkedLabel(String linkedLabel) {
        this.linkedLabel = linkedLabel;
    }
}
