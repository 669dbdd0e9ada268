/*
 * Exercises the on-device bookshelf stores under Robolectric: collected manga go through
 * MangaCollectStore and CollectStore, reading history through HistoryStore and ReadHistoryStore. A
 * typical test writes through one store and reads back through the other. It then checks three
 * things: the shown list, the per-manga lookups, and the changes still waiting to be sent, which
 * getCollectsForSync and getHistoryForSync return with a limit of 20. Server answers are built by
 * hand as GetCollectBean or GetReadhistoryBean and stored with save. This checks that local
 * changes not yet sent survive a full list from the server.
 */
package com.soltetia.cartoon.module.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetCollectBean;
import com.soltetia.cartoon.bean.GetReadhistoryBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.entity.ChangedCollectEntity;
import com.soltetia.cartoon.entity.ChangedReadhistoryEntity;
import com.soltetia.cartoon.entity.CollectInfoEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The bookshelf's collect and history lists as the stores keep them on the device. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfStoresTest {
    /**
     * Every test works under this user id; where a second user is needed the tests use 42 or USER
     * + 1.
     */
    private static final int USER = 7;

    /**
     * Builds the bean addCollect takes. The time string orders the shelf, newest first, and
     * decides which of two rows for the same manga wins in moveToUser, as the last two tests show.
     */
    private static CollectInfoBean manga(int id, String name, String time) {
        CollectInfoBean bean = new CollectInfoBean();
        bean.setMangaId(id);
        bean.setMangaName(name);
        bean.setLastUpdateTimestamp(time);
        return bean;
    }

    /**
     * A history row whose manga and chapter names derive from the ids; only mangaId, sectionId and
     * the time string matter to the assertions. For example, read(1, 102, "5000") is manga 1 at
     * chapter 102, newer than any row with a smaller time.
     */
    private static ReadhistoryInfoEntity read(int mangaId, int sectionId, String time) {
        ReadhistoryInfoEntity entity = new ReadhistoryInfoEntity();
        entity.setMangaId(mangaId);
        entity.setMangaName("manga " + mangaId);
        entity.setSectionId(sectionId);
        entity.setSectionName("第" + sectionId + "话");
        entity.setLastUpdatetime(time);
        return entity;
    }

    @Test
    public void aCollectedMangaIsListedUntilItIsRemovedAndBothChangesWaitForTheServer() {
        MangaCollectStore.addCollect(USER, manga(1, "星河旅人", "1000"));
        assertTrue(MangaCollectStore.isCollected(USER, 1));
        ArrayList<ChangedCollectEntity> shelf = CollectStore.loadCollects(USER);
        assertEquals(1, shelf.size());
        assertEquals("星河旅人", shelf.get(0).getMangaCollectInfo().getMangaName());
        // Update type 0 marks a pending addition. After deleteMangas the same manga's pending
        // change becomes type 1, a removal, and the pending list still holds one row, not one per
        // action.
        assertEquals(0, MangaCollectStore.getCollectsForSync(USER, 20).get(0).getUpdateType());

        MangaCollectStore.deleteMangas(USER, new ArrayList<>(Collections.singletonList(1)));
        assertFalse(MangaCollectStore.isCollected(USER, 1));
        // The manga leaves the shown shelf at once, while its removal stays in the pending list
        // until it is acknowledged.
        assertTrue(CollectStore.loadCollects(USER).isEmpty());
        ArrayList<SaveCollectBean> pending = MangaCollectStore.getCollectsForSync(USER, 20);
        assertEquals(1, pending.size());
        assertEquals(1, pending.get(0).getUpdateType());

        // the server took the removal: the row goes and nothing is pending
        MangaCollectStore.saveCollects(USER, pending);
        // Passing the pending list back to saveCollects plays the server's acknowledgement.
        assertTrue(MangaCollectStore.getCollectsForSync(USER, 20).isEmpty());
        assertFalse(MangaCollectStore.hasCollects(USER));
    }

    /**
     * Manga 1 is sent, acknowledged and then removed locally; manga 2 is added but not sent. A
     * full server list that still names manga 1 must neither bring it back nor drop manga 2.
     */
    @Test
    public void aFullListFromTheServerKeepsTheChangesNotYetSent() {
        MangaCollectStore.addCollect(USER, manga(1, "星河旅人", "1000"));
        MangaCollectStore.saveCollects(USER, MangaCollectStore.getCollectsForSync(USER, 20));
        MangaCollectStore.deleteMangas(USER, new ArrayList<>(Collections.singletonList(1)));
        MangaCollectStore.addCollect(USER, manga(2, "雾港侦探", "2000"));
        // the server still lists manga 1 and knows nothing of manga 2
        CollectInfoEntity listed = new CollectInfoEntity();
        listed.setMangaId(1);
        ChangedCollectEntity change = new ChangedCollectEntity();
        change.setMangaCollectInfo(listed);
        GetCollectBean full = new GetCollectBean();
        full.setChangedCollectEntityArr(new ArrayList<>(Collections.singletonList(change)));

        // clear followed by save replaces the shelf with the server's list. Both unsent changes
        // are still counted afterwards (2 rows), so the pending changes outlast the clear.
        CollectStore.clear(USER);
        CollectStore.save(full, USER);
        assertFalse(MangaCollectStore.isCollected(USER, 1));
        assertTrue(MangaCollectStore.isCollected(USER, 2));
        assertEquals(2, MangaCollectStore.getCollectsForSync(USER, 20).size());
    }

    /**
     * Serialization and completion are two fields: serialize 1 with over 0 must come back from the
     * stored row exactly as updateMangaDetails received them.
     */
    @Test
    public void refreshedDetailsKeepTheMangasSerializeFlagApartFromItsEnd() {
        MangaCollectStore.addCollect(USER, manga(1, "星河旅人", "1000"));
        MangaDetailBean detail = new MangaDetailBean();
        detail.setMangaId(1);
        detail.setMangaName("星河旅人");
        detail.setMangaIsSerialize(1);
        detail.setMangaIsOver(0);

        MangaCollectStore.updateMangaDetails(new ArrayList<>(Collections.singletonList(detail)), USER);
        CollectInfoEntity stored = CollectStore.loadCollects(USER).get(0).getMangaCollectInfo();
        assertEquals(1, stored.getMangaIsSerialize());
        assertEquals(0, stored.getMangaIsOver());
    }

    /**
     * Rows are kept per user id: user 8 sees neither the shelf nor the collected flag of user 7.
     */
    @Test
    public void anotherUsersCollectionIsNotShown() {
        MangaCollectStore.addCollect(USER, manga(2, "雾港侦探", "1000"));
        assertTrue(CollectStore.loadCollects(USER + 1).isEmpty());
        assertFalse(MangaCollectStore.isCollected(USER + 1, 2));
    }

    /**
     * Three saves: manga 1 at "1000", manga 2 at "3000", manga 1 again at "5000". The list keeps
     * one row per manga, so it has 2 rows. Manga 1 leads with chapter 102 because its latest save
     * has the newest time, and chapter 101 has been replaced.
     */
    @Test
    public void historyIsListedNewestFirstKeepsTheLastPlaceAndClears() {
        HistoryStore.saveReadHistory(USER, read(1, 101, "1000"));
        HistoryStore.saveReadHistory(USER, read(2, 201, "3000"));
        HistoryStore.saveReadHistory(USER, read(1, 102, "5000"));

        ArrayList<ChangedReadhistoryEntity> history = ReadHistoryStore.loadHistories(USER);
        assertEquals(2, history.size());
        assertEquals(1, history.get(0).getMangaReadhistory().getMangaId());
        assertEquals(102, history.get(0).getMangaReadhistory().getSectionId());
        assertEquals(2, history.get(1).getMangaReadhistory().getMangaId());
        assertEquals(102, HistoryStore.getReadHistory(USER, 1).getSectionId());

        // After manga 2 is deleted, one row is left and the lookup for manga 2 gives null.
        HistoryStore.deleteMangas(USER, new ArrayList<>(Collections.singletonList(2)));
        assertEquals(1, ReadHistoryStore.loadHistories(USER).size());
        assertNull(HistoryStore.getReadHistory(USER, 2));

        ReadHistoryStore.clear(USER);
        assertTrue(ReadHistoryStore.loadHistories(USER).isEmpty());
        assertFalse(HistoryStore.hasHistories(USER));
    }

    /**
     * Chapter 101 is saved, acknowledged through saveHistoryList, then deleted locally. The
     * server's answer still lists it, yet the local deletion stands: the lookup stays null and the
     * pending change is a removal, type 1.
     */
    @Test
    public void aHistoryRemovalNotYetSentOutlivesTheServersList() {
        HistoryStore.saveReadHistory(USER, read(1, 101, "1000"));
        HistoryStore.saveHistoryList(USER, HistoryStore.getHistoryForSync(USER, 20));
        HistoryStore.deleteMangas(USER, new ArrayList<>(Collections.singletonList(1)));
        ChangedReadhistoryEntity listed = new ChangedReadhistoryEntity();
        listed.setMangaReadhistory(read(1, 101, "1000"));
        GetReadhistoryBean answer = new GetReadhistoryBean();
        answer.setReadhistoryInfoEntityArr(new ArrayList<>(Collections.singletonList(listed)));

        ReadHistoryStore.save(answer, USER);
        assertNull(HistoryStore.getReadHistory(USER, 1));
        assertEquals(1, HistoryStore.getHistoryForSync(USER, 20).get(0).getUpdateType());
    }

    @Test
    public void theGuestsCollectionMovesToTheUserWhoLogsIn() {
        // moveToUser(USER, 42) takes user 7's rows into user 42. Manga 3 and manga 5 end up
        // collected there, and manga 5 counts once in the pending list, giving 2 rows.
        MangaCollectStore.addCollect(USER, manga(3, "樱花食堂", "2000"));
        // the user collected manga 5 before the guest did: the guest's newer row replaces it
        MangaCollectStore.addCollect(42, manga(5, "云端花园", "1000"));
        MangaCollectStore.addCollect(USER, manga(5, "云端花园", "3000"));
        MangaCollectStore.moveToUser(USER, 42);
        assertTrue(MangaCollectStore.isCollected(42, 3));
        assertTrue(MangaCollectStore.isCollected(42, 5));
        assertEquals(2, MangaCollectStore.getCollectsForSync(42, 20).size());
    }

    /**
     * After the move, user 42's shelf is ordered by time across both sources: 5 ("3000"), 6
     * ("2000"), 3 ("1000"). The moved rows are interleaved, not appended.
     */
    @Test
    public void theGuestsCollectionJoinsTheUsersShelfInItsOrder() {
        MangaCollectStore.addCollect(USER, manga(3, "樱花食堂", "1000"));
        MangaCollectStore.addCollect(USER, manga(5, "云端花园", "3000"));
        MangaCollectStore.addCollect(42, manga(6, "星河旅人", "2000"));
        MangaCollectStore.moveToUser(USER, 42);
        ArrayList<ChangedCollectEntity> shelf = CollectStore.loadCollects(42);
        assertEquals(3, shelf.size());
        assertEquals(5, shelf.get(0).getMangaCollectInfo().getMangaId());
        assertEquals(6, shelf.get(1).getMangaCollectInfo().getMangaId());
        assertEquals(3, shelf.get(2).getMangaCollectInfo().getMangaId());
    }
}
