package com.pridefen.ads.enums;

/** Creative kinds the request accepts, sent as "creativetype". */
public enum CTCreativeType {
    NONE, IMAGE, HTML;

    @Override
    public String toString() {
        return String.valueOf(ordinal());
    }
}
