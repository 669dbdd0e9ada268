package com.soltetia.cartoon.entity;

/**
 * A platform of the share sheet: its name and icon, the tag the sheet tells platforms apart by, and whether it was tapped (one share at a time).
 */
public class ShardEntity {
    private String shardName;
    private int shardIconId;
    private int tag;
    private boolean click;

    public String getShardName() {
        return shardName;
    }

    public void setShardName(String shardName) {
        this.shardName = shardName;
    }

    public int getShardIconId() {
        return shardIconId;
    }

    public void setShardIconId(int shardIconId) {
        this.shardIconId = shardIconId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public boolean isClick() {
        return click;
    }

    public void setIsClick(boolean click) {
        this.click = click;
    }

}
