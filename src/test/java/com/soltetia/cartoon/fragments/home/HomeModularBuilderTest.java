/*
 * Checks HomeModularBuilder.buildEntities directly on small JSON pages, with no screen involved.
 * Each test parses a page into GetHomeV2Bean, builds the row list and checks row types, order and
 * fields, with one test each for banner ads, rank ads and manga sections.
 */
package com.soltetia.cartoon.fragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.entity.ModularBannerEntity;
import com.soltetia.cartoon.entity.ModularRankAdEntity;
import com.soltetia.cartoon.entity.ModularRankSectionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rules by which a home page's data becomes the rows of the feed. */
@RunWith(RobolectricTestRunner.class)
public class HomeModularBuilderTest {

    /**
     * fastjson parses the tests' lenient literals; 0 is passed as the second argument of
     * buildEntities.
     */
    private static ArrayList<HomeBaseEntity> build(String json) {
        return HomeModularBuilder.buildEntities(JSON.parseObject(json, GetHomeV2Bean.class), 0);
    }

    /**
     * Three banners with an ad at one-based slot 2: slot 1 keeps banner 1, slot 2 is the ad and
     * slot 3 takes banner 2. Banner 3, pushed past the three slots, moves to the spare list.
     */
    @Test
    public void aBannerAdTakesItsOneBasedSlotAndPushesTheLastBannerToTheSpares() {
        ArrayList<HomeBaseEntity> rows = build("{banners:[{mangaId:1},{mangaId:2},{mangaId:3}],"
                + "bannerAd:{adIndexPosition:[2],ads:[{ads:[{vendor:1}]}]}}");
        ModularBannerEntity banner = (ModularBannerEntity) rows.get(0);
        assertEquals(3, banner.getBannerEntities().size());
        assertEquals(1, banner.getBannerEntities().get(0).getPosition());
        assertTrue(banner.getBannerEntities().get(1).getAds() != null);
        assertEquals(2, banner.getBannerEntities().get(2).getPosition());
        assertEquals(1, banner.getBannerEntitiesSurplus().size());
        assertEquals(3, banner.getBannerEntitiesSurplus().get(0).getPosition());
    }

    /**
     * Each ad goes before the rank with that one-based number among the ranks: 2 puts A before R1,
     * and 4 puts B before R3. The ranks keep their own positions, so R1 still reports position 1
     * at row 3, and row 6 holds R3, which is manga 4.
     */
    @Test
    public void rankAdsGoAmongTheRanksWithoutRenumberingThem() {
        ArrayList<HomeBaseEntity> rows = build("{sections:[{id:9,type:3,rankSection:{showMore:0,"
                + "items:[{mangaId:1},{mangaId:2},{mangaId:3},{mangaId:4},{mangaId:5}],"
                + "topAd:{adIndexPosition:[2,4],ads:[{ads:[]},{ads:[]}]}}}]}");
        // rank title, then R0 A R1 R2 B R3 R4, then the bottom spacing
        assertEquals(HomeModularAdapter.ITEM_TYPE.TYPE_RANK_TABLE, rows.get(0).getItemType());
        assertTrue(rows.get(2) instanceof ModularRankAdEntity);
        assertTrue(rows.get(5) instanceof ModularRankAdEntity);
        assertEquals(1, ((ModularRankSectionEntity) rows.get(3)).get_position());
        assertEquals(4, ((ModularRankSectionEntity) rows.get(6)).getMangaId());
        assertEquals(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING, rows.get(rows.size() - 1).getItemType());
    }

    /**
     * Four items fill rows of three: one full row and one holding a single manga. The menus entry
     * adds the head row and the spacing under it. showMore 1 adds the more row, which carries the
     * section id 7 and skipType 1.
     */
    @Test
    public void mangaSectionsFillRowsOfThreeAndEndWithTheirMoreRow() {
        ArrayList<HomeBaseEntity> rows = build("{menus:[{title:'分类',skipType:5}],sections:[{id:7,type:1,"
                + "mangaSection:{title:'热门',showMore:1,showType:0,items:[{mangaId:1},{mangaId:2},{mangaId:3},{mangaId:4}]}}]}");
        // head, spacing (something sits above), title, a row of 3, a row of 1, more, bottom spacing
        assertEquals(HomeModularAdapter.ITEM_TYPE.TYPE_HEAD, rows.get(0).getItemType());
        assertEquals(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING, rows.get(1).getItemType());
        assertEquals(HomeModularAdapter.ITEM_TYPE.TYPE_TABLE, rows.get(2).getItemType());
        assertEquals(HomeModularAdapter.ITEM_TYPE.TYPE_THREE_MANGA_VIEW, rows.get(3).getItemType());
        assertEquals(HomeModularAdapter.ITEM_TYPE.TYPE_THREE_MANGA_VIEW, rows.get(4).getItemType());
        HomeBaseEntity more = rows.get(5);
        assertEquals(HomeModularAdapter.ITEM_TYPE.TYPE_MORE, more.getItemType());
        assertEquals(7, more.getId());
        assertEquals(1, more.getSkipType());
        assertEquals(7, rows.size());
    }
}
