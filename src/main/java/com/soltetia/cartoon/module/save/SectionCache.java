/*
 * Caches a manga's chapter catalog as JSON in ActionRecorder slot 16, keyed by cartoon id, and
 * parses it back into GetSectionsBean. getSectionsMarked clears the newest flag on chapters
 * recorded in ClickSectionDao. getSectionsEntity builds on that marked catalog: it cuts each
 * chapter list to a 12-item window, either from the start or around the reading-history chapter,
 * and then applies download state. Reads return null when the slot is empty or does not parse.
 */
package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.db.ClickSectionDao;
import com.soltetia.cartoon.module.sync.SyncManager;
import com.johnny.http.util.FastJsonTools;

import java.util.ArrayList;

/**
 * 漫画章节目录缓存，此类委托给{@link ActionRecorder}
 */
public class SectionCache {

    /**
     * 缓存漫画章节
     *
     * @param sectionsBean 章节信息
     */
    public static void saveSections(int cartoonId, GetSectionsBean sectionsBean) {
        // A null bean returns early, so the previously cached catalog stays in place.
        if (sectionsBean == null) {
            return;
        }

        // Slot 16 keyed by cartoonId is shared by saveSectionsRaw, getSections, getSectionsMarked
        // and getSection.
        ActionRecorder.saveContent(FastJsonTools.toJson(sectionsBean), 16, cartoonId);
    }

	/**
	 * 缓存漫画章节
	 *
	 * @param json 章节信息Json字符串
	 */
	public static void saveSectionsRaw(int cartoonId, String json) {

		// The text is stored as given, without being parsed or checked for null.
		ActionRecorder.saveContent(json, 16, cartoonId);
	}


    /**
     * 获取漫画章节
     *
     * @param cartoonId 漫画id
     * @return 漫画章节列表
     */
    public static GetSectionsBean getSections(int cartoonId) {

		String json = ActionRecorder.getContent(16, cartoonId);
        if (StringUtils.isEmptyString(json)) {
            // Null when nothing is cached for this cartoon.
            return null;
        }
        return FastJsonTools.toBean(json, GetSectionsBean.class);
    }

    /**
     * 获取漫画章节并标记已读状态
     *
     * @param cartoonId 漫画id
     * @return 漫画章节列表
     */
    public static GetSectionsBean getSectionsMarked(int cartoonId) {

		String json = ActionRecorder.getContent(16, cartoonId);
		if (StringUtils.isEmptyString(json)) {
			return null;
		}
		GetSectionsBean sectionsBean = FastJsonTools.toBean(json, GetSectionsBean.class);
		if (sectionsBean == null) {
			return null;
		}

		// 已点击过的章节不再显示为最新
        ArrayList<Integer> clickedSectionIds = ClickSectionDao.getClickedSections(cartoonId);
        // The same id list goes to all three calls. markNewestSections removes the ids it
        // consumes, so an id cleared among words is not checked again in episodes or rolls.
        markNewestSections(clickedSectionIds, sectionsBean.getMangaWords());
        markNewestSections(clickedSectionIds, sectionsBean.getMangaEpisode());
        markNewestSections(clickedSectionIds, sectionsBean.getMangaRolls());

		return sectionsBean;
	}

    public static void markNewestSections(ArrayList<Integer> clickedSectionIds, ArrayList<MangaSectionBean> mangaSections) {

        // Nothing to mark when either list is null or empty.
        if (StringUtils.isEmptyList(mangaSections) || StringUtils.isEmptyList(clickedSectionIds)) {
            return;
        }
        ArrayList<Integer> clickedList = new ArrayList<>();
        for (MangaSectionBean sectionBean : mangaSections) {
            // Only sections flagged newest (1) are matched, so a clicked id that matches a
            // non-newest section stays in the list.
            if (sectionBean.getSectionIsNewest() == 1) {
                for (Integer sectionId : clickedSectionIds) {
                    if (sectionId == sectionBean.getSectionId()) {
                        sectionBean.setSectionIsNewest(0);
                        clickedList.add(sectionId);
                        break;
                    }
                }
            }
        }
		for (Integer sectionId : clickedList) {
			// The cast selects ArrayList.remove(Object), which removes the id value rather than
			// the element at index sectionId. Removing after the scan leaves the list unchanged
			// while it is iterated. For example, with clicked [5, 9] and section 5 newest, section
			// 5's flag becomes 0 and the list becomes [9].
			clickedSectionIds.remove((Object) sectionId);
		}
    }

    /**
     * 获取漫画章节
     *
     * @param cartoonId 漫画id
     * @param sectionId 章节id
     * @return 漫画章节
     */
    public static MangaSectionBean getSection(int cartoonId, int sectionId) {
        String json = ActionRecorder.getContent(16, cartoonId);
        if (StringUtils.isEmptyString(json)) {
            return null;
        }
        GetSectionsBean sectionsBean;
        sectionsBean = FastJsonTools.toBean(json, GetSectionsBean.class);
        if (sectionsBean == null) {
            return null;
        }
        // Searches words, then rolls, then episodes, and the first match wins; returns null if the
        // id is in none of them.
        MangaSectionBean readSection = null;
        // 文字
        if (sectionsBean.getMangaWords() != null) {
            for (MangaSectionBean sectionBean : sectionsBean.getMangaWords()) {
                if (sectionBean.getSectionId() == sectionId) {
                    readSection = sectionBean;
                    break;
                }
            }
        }
        // 卷
        if (readSection == null && sectionsBean.getMangaRolls() != null) {
            for (MangaSectionBean sectionBean : sectionsBean.getMangaRolls()) {
                if (sectionBean.getSectionId() == sectionId) {
                    readSection = sectionBean;
                    break;
                }
            }
        }
        // 话
        if (readSection == null && sectionsBean.getMangaEpisode() != null) {
            for (MangaSectionBean sectionBean : sectionsBean.getMangaEpisode()) {
                if (sectionBean.getSectionId() == sectionId) {
                    readSection = sectionBean;
                    break;
                }
            }
        }

        return readSection;
    }

    /**
     * 本地缓存上次浏览时间
     *
     * @param cartoonId 漫画id
     * @param sectionId 章节id
     */
    public static void saveLastSyncTime(int cartoonId, int sectionId) {
        // Stores the click with the current time from SyncManager, written as a decimal string.
        ClickSectionDao.saveClickSection(cartoonId, sectionId, SyncManager.getCurrentTime() + "");
    }

    public static GetSectionsEntity getSectionsEntity(int fromType, int cartoonId) {
        // Starts from the marked catalog, so newest flags already reflect clicks; returns null
        // when nothing is cached.
        GetSectionsBean sectionsBean = getSectionsMarked(cartoonId);
        if (sectionsBean == null) return null;

        ReadhistoryInfoEntity historyEntity;
        historyEntity = HistoryStore.getReadHistory(fromType, cartoonId);

        // Without history, each list longer than 12 is cut to its first 12 entries, and shorter
        // lists are kept whole.
        if (historyEntity == null) {
            // 从所有章节从头截取
            // 文字
            if (!StringUtils.isEmptyList(sectionsBean.getMangaWords()) && sectionsBean.getMangaWords().size() > 12) {
                ArrayList<MangaSectionBean> subCartoons = new ArrayList<>(sectionsBean.getMangaWords().subList(0, 12));
                sectionsBean.setMangaWords(subCartoons);
            }
            // 卷
            if (!StringUtils.isEmptyList(sectionsBean.getMangaRolls()) && sectionsBean.getMangaRolls().size() > 12) {
                ArrayList<MangaSectionBean> subCartoons = new ArrayList<>(sectionsBean.getMangaRolls().subList(0, 12));
                sectionsBean.setMangaRolls(subCartoons);
            }
            // 话
            if (!StringUtils.isEmptyList(sectionsBean.getMangaEpisode()) && sectionsBean.getMangaEpisode().size() > 12) {
                ArrayList<MangaSectionBean> subCartoons = new ArrayList<>(sectionsBean.getMangaEpisode().subList(0, 12));
                sectionsBean.setMangaEpisode(subCartoons);
            }
        } else {
            // With history, lists over 12 become a 12-item window around the history chapter.
            // Shorter lists keep every entry and only the history chapter is marked.
            int historySectionId = historyEntity.getSectionId();
            // 文字
            if (!StringUtils.isEmptyList(sectionsBean.getMangaWords()) && sectionsBean.getMangaWords().size() > 12) {
                ArrayList<MangaSectionBean> list = sectionsBean.getMangaWords();
                list = trimAroundSection(list, historySectionId, historyEntity);
                sectionsBean.setMangaWords(list);
            } else {
                markReadSection(sectionsBean.getMangaWords(), historySectionId, historyEntity);
            }
            // 卷
            if (!StringUtils.isEmptyList(sectionsBean.getMangaRolls()) && sectionsBean.getMangaRolls().size() > 12) {
                ArrayList<MangaSectionBean> list = sectionsBean.getMangaRolls();
                list = trimAroundSection(list, historySectionId, historyEntity);
                sectionsBean.setMangaRolls(list);
            } else {
                markReadSection(sectionsBean.getMangaRolls(), historySectionId, historyEntity);
            }
            // 话
            if (!StringUtils.isEmptyList(sectionsBean.getMangaEpisode()) && sectionsBean.getMangaEpisode().size() > 12) {
                ArrayList<MangaSectionBean> list = sectionsBean.getMangaEpisode();
                list = trimAroundSection(list, historySectionId, historyEntity);
                sectionsBean.setMangaEpisode(list);
            } else {
                markReadSection(sectionsBean.getMangaEpisode(), historySectionId, historyEntity);
            }
        }

        GetSectionsEntity entity = new GetSectionsEntity(sectionsBean);
        // Runs after trimming, so download state is applied to the entity built from the trimmed
        // lists.
        DownloadMangaStore.applyDownloadState(entity, cartoonId);

        return entity;
    }

    /**
     * Sets isRead to 0 and attaches the history entity on the first matching section; with no
     * match, the list is left unchanged.
     */
    private static void markReadSection(ArrayList<MangaSectionBean> list, int historySectionId, ReadhistoryInfoEntity historyEntity) {
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            MangaSectionBean mangaSectionBean = list.get(i);
            if (mangaSectionBean.getSectionId() == historySectionId) {
                mangaSectionBean.setIsRead(0);
                mangaSectionBean.setReadHistoryEntity(historyEntity);
                break;
            }
        }
    }

    /**
     * Expects a list longer than 12 entries; both callers check size > 12 before calling.
     */
    private static ArrayList<MangaSectionBean> trimAroundSection(ArrayList<MangaSectionBean> list, int historySectionId, ReadhistoryInfoEntity historyEntity) {

        // If the history chapter is not in the list, both indices stay 0 and the window becomes
        // the first 12 entries.
        int hindexS = 0;
        int hindexE = 0;
        for (int i = 0; i < list.size(); i++) {
            MangaSectionBean mangaSectionBean = list.get(i);
            if (mangaSectionBean.getSectionId() == historySectionId) {
                hindexS = i;
                hindexE = i;
                mangaSectionBean.setIsRead(0);
                mangaSectionBean.setReadHistoryEntity(historyEntity);
                break;
            }
        }
        // 以已读章节为起点向两边扩展，共取12条
        while (hindexE - hindexS < 12) {
            if (hindexS > 0) {
                hindexS--;
            }
            if (hindexE < list.size()) {
                hindexE++;
            }
        }
        // subList excludes its end index, so the window holds exactly 12 entries, copied into a
        // new ArrayList.
        return new ArrayList<>(list.subList(hindexS, hindexE));
    }

}
