/*
 * Holds a list of reading-coupon history records as plain serializable data, read and written only
 * through getters and setters. The outer bean owns the list. Each Item is a non-static inner
 * class, so every Item is tied to an outer instance, and Java serialization of an Item writes that
 * outer bean too. No method validates, copies or sorts anything, so callers see exactly the
 * objects that were set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetReadingCouponHistoryBean implements Serializable {
	/**
	 * A fixed serialization id means Java deserialization does not reject older streams just
	 * because fields were added. Changing a field's type still breaks them.
	 */
	private static final long serialVersionUID = 2724517971486925507L;
	/**
	 * Null until setItems is called. getItems returns this same list reference, so a change made
	 * through it is seen by every holder of the bean.
	 */
	private ArrayList<Item> items;

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }
    /**
     * Creating an Item outside a parse needs an enclosing instance, written outer.new Item(). All
     * of its fields start at null or 0.
     */
    public class Item implements Serializable{
		private static final long serialVersionUID = -4721726296963258732L;
		private String gainId;
        private String coverImageUrl;
        private int readingCouponType;
        private String name;
        private String brief;
        /**
         * The time is held twice, as text here and as a long below. The setters never keep the two
         * in step, so a caller changing one must change the other.
         */
        private String getTime;
        private long getTimestamp;
        /**
         * status and the type and id ints below take any int with no range check, so an absent
         * value and a real 0 look the same.
         */
        private int status;
        private int mangaId;
        private int topicMangaType;
        private int topicTypeId;
        private String topicTitle;
        public String getGainId() {
            return gainId;
        }

        public void setGainId(String gainId) {
            this.gainId = gainId;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public int getReadingCouponType() {
            return readingCouponType;
        }

        public void setReadingCouponType(int readingCouponType) {
            this.readingCouponType = readingCouponType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getGetTime() {
            return getTime;
        }

        public void setGetTime(String getTime) {
            this.getTime = getTime;
        }

        public long getGetTimestamp() {
            return getTimestamp;
        }

        public void setGetTimestamp(long getTimestamp) {
            this.getTimestamp = getTimestamp;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

		public int getMangaId() {
			return mangaId;
		}

		public void setMangaId(int mangaId) {
			this.mangaId = mangaId;
		}

		public int getTopicMangaType() {
			return topicMangaType;
		}

		public void setTopicMangaType(int topicMangaType) {
			this.topicMangaType = topicMangaType;
		}

		public int getTopicTypeId() {
			return topicTypeId;
		}

		public void setTopicTypeId(int topicTypeId) {
			this.topicTypeId = topicTypeId;
		}

		public String getTopicTitle() {
			return topicTitle;
		}

		public void setTopicTitle(String topicTitle) {
			this.topicTitle = topicTitle;
		}
    }
}
