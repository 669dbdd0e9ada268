/*
 * Turns one home-page response bean into the flat, ordered list of typed entities that a list
 * adapter renders, one entity per visual row. buildEntities appends rows in this order: the top
 * banner with ad slots spliced in, the menu head, a VIP login head, and each typed section with
 * its spacers, title tags, content rows and more rows. It ends with a closing spacer and, for
 * layout type 1, a second VIP login row. addMangaRows and addBookListRows split a section's items
 * into fixed-width rows. The methods are static and use only locals and their arguments.
 */
package com.soltetia.cartoon.fragments.home;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.soltetia.cartoon.bean.BannerItemAdBean;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.bean.ModularBookListSectionBean;
import com.soltetia.cartoon.bean.ModularMangaSectionBean;
import com.soltetia.cartoon.bean.ModularRankSectionBean;
import com.soltetia.cartoon.bean.ModularTopicSectionBean;
import com.soltetia.cartoon.bean.TopAdBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.entity.HomeHeadEntity;
import com.soltetia.cartoon.entity.ModularBannerEntity;
import com.soltetia.cartoon.entity.ModularMangaEntity;
import com.soltetia.cartoon.entity.ModularMangaSectionEntity;
import com.soltetia.cartoon.entity.ModularRankAdEntity;
import com.soltetia.cartoon.entity.ModularRankSectionEntity;

import java.util.ArrayList;

/**
 * 构建首页实体
 *
 */
public class HomeModularBuilder {
    public static SparseArray<ArrayList<HomeBaseEntity>> entityCache = new SparseArray<>();

    /**
     * 概要 构建首页实体
     *
     */
    @NonNull
    public static ArrayList<HomeBaseEntity> buildEntities(GetHomeV2Bean dataBean, int viewPagerItem) {
        // Entities are appended in top-to-bottom page order, so the order of the blocks below is
        // the order of the rows returned.
        ArrayList<HomeBaseEntity> baseEntities = new ArrayList<>();
         //region banner
        if (!StringUtils.isEmptyList(dataBean.getBanners())) {
            ModularBannerEntity bannerEntity = new ModularBannerEntity();
            ArrayList<ModularBannerEntity.BannerItemEntity> bannerItemEntities = new ArrayList<>();
            for (GetHomeV2Bean.Banner banner : dataBean.getBanners()) {
                // Null banners are dropped, so the banner list can be shorter than getBanners().
                if (banner == null) {
                    continue;
                }
                bannerItemEntities.add(bannerEntity.new BannerItemEntity(banner));
            }
            //处理广告位
            ArrayList<ModularBannerEntity.BannerItemEntity> bannerItemEntitiesSurplus = null;
            if (dataBean.getBannerAd() != null && dataBean.getBannerAd().getAdIndexPosition() != null) {
                // The surplus list is created only when ad positions exist; otherwise it stays
                // null rather than empty.
                bannerItemEntitiesSurplus = new ArrayList<>();
                for (int i = 0; i < dataBean.getBannerAd().getAdIndexPosition().length; i++) {
                    // Ad positions are 1-based in the response, so subtracting 1 gives a list
                    // index; each position applies to the list as already changed by the earlier
                    // ads.
                    int position = dataBean.getBannerAd().getAdIndexPosition()[i] - 1;
                    //判断 下标是否在合理范围
                    if (StringUtils.isInRange(position, bannerItemEntities.size())) {
                        // The i-th position pairs with the i-th entry of getAds().
                        bannerItemEntities.add(position, bannerEntity.new BannerItemEntity((BannerItemAdBean) dataBean.getBannerAd().getAds().get(i)));
                        // After each insert the last banner moves to the front of the surplus
                        // list, so the shown count stays what it was before the ads. Example:
                        // banners [A,B,C] with positions {1,3}: index 0 gives [Ad1,A,B,C] then
                        // [Ad1,A,B] with surplus [C]; index 2 gives [Ad1,A,Ad2,B] then [Ad1,A,Ad2]
                        // with surplus [B,C], so displaced banners keep their original order.
                        if (!StringUtils.isEmptyList(bannerItemEntities)) {
                            bannerItemEntitiesSurplus.add(0, bannerItemEntities.get(bannerItemEntities.size() - 1));
                            bannerItemEntities.remove(bannerItemEntities.size() - 1);
                        }
                    }
                }
            }
            bannerEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_BANNER);
            // The top banner is marked true; topic sections below reuse the same entity type
            // marked false.
            bannerEntity.setBanner(true);
            bannerEntity.setBannerEntities(bannerItemEntities);
            bannerEntity.setBannerEntitiesSurplus(bannerItemEntitiesSurplus);

            baseEntities.add(bannerEntity);
        }
        //endregion

        //region menus  notices
        boolean hasInserted = false;
        // hasInserted records whether a row exists above the next section that calls for a spacer.
        // The top banner does not set it, so a section directly under the banner gets no spacer.
        if (!StringUtils.isEmptyList(dataBean.getMenus())) {
            HomeHeadEntity headEntity = new HomeHeadEntity(dataBean.getMenus());
            headEntity.setNotices(dataBean.getNotices());
            headEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_HEAD);
            baseEntities.add(headEntity);
            hasInserted = true;
        }
        //endregion
        //region VIP 登录
        if (1 == dataBean.getLayoutType()) {
            // Layout type 1 adds this VIP login row marked as head, plus a second one with null
            // menus at the very end of the list.
            HomeHeadEntity headEntity = new HomeHeadEntity(dataBean.getVipMenus());
            headEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_VIP_LOGIN);
            headEntity.setHead(true);
            baseEntities.add(headEntity);
            hasInserted = true;

        }
        //endregion

        //region sections
        //遍历
        if (!StringUtils.isEmptyList(dataBean.getSections())) {
            for (GetHomeV2Bean.Sections sectionItem : dataBean.getSections()) {
                if (sectionItem == null) {
                    continue;
                }
                // Types 1 to 4 are handled below; any other type adds nothing but still sets
                // hasInserted at the bottom of the loop.
                if (sectionItem.getType() == 1) {
                    //漫画信息
                    ModularMangaSectionBean mangaSection = sectionItem.getMangaSection();
                    // A skipped section's continue also bypasses hasInserted = true, so an empty
                    // section neither gets a spacer nor causes one.
                    if (mangaSection == null || StringUtils.isEmptyList(mangaSection.getItems())) {
                        continue;
                    }

                    //region上面间距
                    if (hasInserted) {
                        HomeBaseEntity spaceEntity = new HomeBaseEntity();
                        spaceEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                        baseEntities.add(spaceEntity);
                    }
                    //endregion

                    //标题标签
                    if (!StringUtils.isEmptyString(mangaSection.getIcon()) || !StringUtils.isEmptyString(mangaSection.getTitle())) {
                        // A title tag is added when either the icon or the title is non-empty.
                        // When showMore is 1 it carries skipType 1, the section id, the title and
                        // the manga type, the same navigation data as the more row added after the
                        // grid.
                        HomeBaseEntity tagEntity = new HomeBaseEntity();
                        tagEntity.setImageUrl(mangaSection.getIcon());
                        tagEntity.setContentTv(mangaSection.getTitle());
                        tagEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TABLE);

                        //下一页
                        if (mangaSection.getShowMore() == 1) {
                            tagEntity.setSkipType(1);
                            tagEntity.setId(sectionItem.getId());
                            tagEntity.setTitle(mangaSection.getTitle());
                            tagEntity.setMangaType(mangaSection.getMangaType());
                        }

                        baseEntities.add(tagEntity);
                    }

                    //判断显示类型
                    if (mangaSection.getShowType() == 0) {//三栏 九宫有版
                        // showType sets the columns: 0 gives rows of 3, 1 rows of 2 and 3 rows of
                        // 1, while 2 gives a single header item followed by rows of 3. Any other
                        // value adds no item rows, though the tag and the more row still appear.
                        addMangaRows(baseEntities, mangaSection.getItems(), 3);
                    } else if (mangaSection.getShowType() == 1) {//二栏
                        addMangaRows(baseEntities, mangaSection.getItems(), 2);
                    } else if (mangaSection.getShowType() == 2) {//头图加三栏
                        ArrayList<ModularMangaSectionBean.MangaSectionItem> items = mangaSection.getItems();
                        // The emptiness check above guarantees at least one item, so get(0) cannot
                        // fail.
                        ModularMangaSectionBean.MangaSectionItem firstItem = items.get(0);
                        //头图 处理
                        ModularMangaEntity mangaEntity = new ModularMangaEntity();
                        // The header item gets true, as addMangaRows passes for 1- and 2-column
                        // rows.
                        ModularMangaSectionEntity sectionEntity = new ModularMangaSectionEntity(firstItem, true);
                        ArrayList<ModularMangaSectionEntity> sectionEntities = new ArrayList<>();
                        sectionEntities.add(sectionEntity);
                        mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
                        mangaEntity.setMangaSectionEntities(sectionEntities);
                        mangaEntity.setSkipType(1);
                        baseEntities.add(mangaEntity);

                        //region 剩余九宫板块
                        items.remove(0);
                        // The head item was just removed from items, so the three-column grid
                        // starts at the second item; a section with one item adds nothing more
                        // here.
                        if (!StringUtils.isEmptyList(items)) {
                            addMangaRows(baseEntities, items, 3);
                        }
                        //endregion
                    } else if (mangaSection.getShowType() == 3) {//一栏 横向滑动
                        addMangaRows(baseEntities, mangaSection.getItems(), 1);
                    }

                    //查看更多
                    if (mangaSection.getShowMore() == 1) {
                        // The more row repeats the section id, title and manga type with skipType
                        // 1 and shows getMoreTitle() as its text.
                        HomeBaseEntity moreEntity = new HomeBaseEntity();
                        moreEntity.setSkipType(1);
                        moreEntity.setId(sectionItem.getId());
                        moreEntity.setTitle(mangaSection.getTitle());
                        moreEntity.setContentTv(mangaSection.getMoreTitle());
                        moreEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_MORE);
                        moreEntity.setMangaType(mangaSection.getMangaType());
                        baseEntities.add(moreEntity);
                    }
                } else if (sectionItem.getType() == 2) {
                    //漫画节点信息
                    ModularTopicSectionBean topicSection = sectionItem.getTopicSection();
                    if (topicSection == null || StringUtils.isEmptyList(topicSection.getItems())) {
                        continue;
                    }
                    //region上面间距
                    if (hasInserted) {
                        HomeBaseEntity spaceEntity = new HomeBaseEntity();
                        spaceEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                        baseEntities.add(spaceEntity);
                    }
                    //endregion

                    ModularBannerEntity bannerEntity = new ModularBannerEntity();
                    // Topic sections reuse the banner entity marked false. At most the first topic
                    // ad is placed, ahead of all topic items, and null topic items are dropped.
                    ArrayList<ModularBannerEntity.BannerItemEntity> bannerItemEntities = new ArrayList<>();
                    if (topicSection.getTopicAd() != null && !StringUtils.isEmptyList(topicSection.getTopicAd().getAds())) {
                        bannerItemEntities.add(bannerEntity.new BannerItemEntity((BannerItemAdBean) topicSection.getTopicAd().getAds().get(0)));
                    }

                    for (ModularTopicSectionBean.TopicSectionItem topicSectionItem : topicSection.getItems()) {
                        if (topicSectionItem == null) {
                            continue;
                        }
                        bannerItemEntities.add(bannerEntity.new BannerItemEntity(topicSectionItem));
                    }

                    bannerEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_BANNER);
                    bannerEntity.setBanner(false);
                    bannerEntity.setBannerEntities(bannerItemEntities);
                    baseEntities.add(bannerEntity);
                } else if (sectionItem.getType() == 3) {
                    //排行榜
                    ModularRankSectionBean rankSection = sectionItem.getRankSection();
                    if (rankSection == null || StringUtils.isEmptyList(rankSection.getItems())) {
                        continue;
                    }

                    //region上面间距
                    if (hasInserted) {
                        HomeBaseEntity spaceEntity = new HomeBaseEntity();
                        spaceEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                        baseEntities.add(spaceEntity);
                    }
                    //endregion

                    //标题
                    HomeBaseEntity rankTable = new HomeBaseEntity();
                    // The rank header row is always added, unlike the optional title tags of types
                    // 1 and 4.
                    rankTable.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_RANK_TABLE);
                    baseEntities.add(rankTable);

                    // _position numbers rank items 0, 1, 2… in list order and is set before any ad
                    // is inserted, so ads never shift it; rank items are not null-checked.
                    int position = 0;
                    ArrayList markers = new ArrayList<>();
                    for (ModularRankSectionBean.RankSectionItem rankSectionItem : rankSection.getItems()) {
                        ModularRankSectionEntity rankEntity = new ModularRankSectionEntity(rankSectionItem);
                        rankEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_RANK);
                        rankEntity.set_position(position);
                        position++;
                        markers.add(rankEntity);
                    }
                    //广告处理
                    TopAdBean topAdBean = rankSection.getTopAd();
                    int added = 0;
                    if (topAdBean != null && topAdBean.getAdIndexPosition() != null) {
                        for (int i = 0; i < topAdBean.getAdIndexPosition().length; i++) {
                            // Any exception for one ad, such as an index past the end of the list
                            // or no matching ad, is swallowed: that ad is skipped and added is not
                            // incremented.
                            try {
                                // added shifts each later position by the number of ads already
                                // inserted, so every position stays 1-based against the rank list
                                // without ads. Example: ranks R0..R3 with positions {2,4}: the
                                // first ad goes to index 1, giving [R0,Ad,R1,R2,R3]; the second
                                // goes to 4-1+1 = 4, giving [R0,Ad,R1,R2,Ad,R3]. Each ad lands
                                // before the rank that was originally at its position.
                                int position1 = topAdBean.getAdIndexPosition()[i] - 1 + added;
                                ModularRankAdEntity rankAdEntity = new ModularRankAdEntity((TopAdBean.Ad) topAdBean.getAds().get(i));
                                rankAdEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_RANK_ADS);
                                markers.add(position1, rankAdEntity);
                                added++;
                            } catch (Exception e) {
                            }
                        }
                    }
                    baseEntities.addAll(markers);
                    if (rankSection.getShowMore() == 1) {
                        HomeBaseEntity moreEntity = new HomeBaseEntity();
                        // The rank more row carries skipType 3 and no id or title.
                        moreEntity.setSkipType(3);
                        moreEntity.setContentTv(rankSection.getMoreTitle());
                        moreEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_MORE);
                        baseEntities.add(moreEntity);
                    }

                } else if (sectionItem.getType() == 4) {
                    //书单合集信息
                    ModularBookListSectionBean bkSection = sectionItem.getBooklistSection();
                    if (bkSection == null || StringUtils.isEmptyList(bkSection.getItems())) {
                        continue;
                    }
                    //region上面间距
                    if (hasInserted) {
                        HomeBaseEntity spaceEntity = new HomeBaseEntity();
                        spaceEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                        baseEntities.add(spaceEntity);
                    }
                    //endregion
                    //标题标签
                    if (!StringUtils.isEmptyString(bkSection.getIcon()) || !StringUtils.isEmptyString(bkSection.getTitle())) {
                        HomeBaseEntity tagEntity = new HomeBaseEntity();
                        tagEntity.setImageUrl(bkSection.getIcon());
                        tagEntity.setContentTv(bkSection.getTitle());
                        tagEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TABLE);

                        //下一页
                        if (bkSection.getShowMore() == 1) {
                            // Book-list tags and more rows use skipType 4 and, unlike manga
                            // sections, carry no manga type.
                            tagEntity.setSkipType(4);
                            tagEntity.setId(sectionItem.getId());
                            tagEntity.setTitle(bkSection.getTitle());
                        }
                        baseEntities.add(tagEntity);
                    }

                    //判断显示类型  二栏 目前
                    addBookListRows(baseEntities, sectionItem.getBooklistSection().getItems(), 2);
                    //查看更多
                    if (bkSection.getShowMore() == 1) {
                        HomeBaseEntity moreEntity = new HomeBaseEntity();
                        moreEntity.setSkipType(4);
                        moreEntity.setId(sectionItem.getId());
                        moreEntity.setTitle(bkSection.getTitle());
                        moreEntity.setContentTv(bkSection.getMoreTitle());
                        moreEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_MORE);
                        baseEntities.add(moreEntity);
                    }
                }
                // This runs for every non-null section that was not skipped, including unknown
                // types, so each later section gets a spacer.
                hasInserted = true;
            }
        }
        //endregion

        //底部高度
        //region 创建一个项目间距实体。
        HomeBaseEntity spacingEntity = new HomeBaseEntity();
        // This trailing spacer is always appended, so even an empty response yields a non-empty
        // list, matching @NonNull.
        spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
        baseEntities.add(spacingEntity);
        //endregion

        if (1 == dataBean.getLayoutType()) {
            // The tail VIP login row has null menus and, unlike the top one, is not marked with
            // setHead(true).
            HomeHeadEntity headEntity = new HomeHeadEntity(null);
            headEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_VIP_LOGIN);
            baseEntities.add(headEntity);
        }

        return baseEntities;
    }

    /**
     * 概要 处理一些基本的三栏和二栏展示的问题
     *
     */
    public static void addMangaRows(ArrayList<HomeBaseEntity> baseEntities, ArrayList<ModularMangaSectionBean.MangaSectionItem> items, int mangaRow) {
        //绑定相似内容
        int size = items.size();
        // The row count is size divided by mangaRow, rounded up: 7 items in 3 columns give 3 rows
        // holding 3, 3 and 1. mangaRow must be positive, because 0 makes the modulo throw
        // ArithmeticException; an empty list gives no rows.
        int row = size % mangaRow == 0 ? size / mangaRow : size / mangaRow + 1;
        for (int index = 0; index < row; index++) {
            ModularMangaEntity mangaEntity = new ModularMangaEntity();
            ArrayList<ModularMangaSectionEntity> temp = new ArrayList<>();
            for (int j = 0; j < mangaRow; j++) {
                int position = index * mangaRow + j;
                // Past the last item, the break ends the final, partly filled row early.
                if (!StringUtils.isInRange(position, size)) {
                    break;
                }
                // The flag is false only for three-column rows.
                ModularMangaSectionEntity sectionEntity = new ModularMangaSectionEntity(items.get(position), mangaRow != 3);
                temp.add(sectionEntity);
            }
            // Column counts other than 1, 2 or 3 leave the item type unset.
            if (mangaRow == 3) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_THREE_MANGA_VIEW);
            } else if (mangaRow == 2) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TWO_MANGA_VIEW);
            } else if (mangaRow == 1) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
            }
            mangaEntity.setMangaSectionEntities(temp);
            // Every manga row gets skipType 1.
            mangaEntity.setSkipType(1);
            baseEntities.add(mangaEntity);
        }
    }


    /**
     * 概要 处理一些基本的二栏展示的书单问题
     *
     */
    public static void addBookListRows(ArrayList<HomeBaseEntity> baseEntities, ArrayList<ModularBookListSectionBean.BookListSectionItem> items, int mangaRow) {

        //绑定相似内容
        int size = items.size();
        // Rows are split the same way as in addMangaRows: 5 book lists in 2 columns give rows of
        // 2, 2 and 1.
        int row = size % mangaRow == 0 ? size / mangaRow : size / mangaRow + 1;
        for (int index = 0; index < row; index++) {
            ModularMangaEntity mangaEntity = new ModularMangaEntity();
            ArrayList<ModularMangaSectionEntity> temp = new ArrayList<>();
            for (int j = 0; j < mangaRow; j++) {
                int position = index * mangaRow + j;
                if (!StringUtils.isInRange(position, size)) {
                    break;
                }
                // The single-argument constructor is used here, so no column flag is passed as
                // addMangaRows does.
                temp.add(new ModularMangaSectionEntity(items.get(position)));
            }
            if (mangaRow == 3) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_THREE_MANGA_VIEW);
            } else if (mangaRow == 2) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TWO_MANGA_VIEW);
            } else if (mangaRow == 1) {
                mangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
            }
            // Rows carry skipType 4, matching the book-list tag and more row.
            mangaEntity.setSkipType(4);
            mangaEntity.setMangaSectionEntities(temp);
            baseEntities.add(mangaEntity);
        }
    }
}
