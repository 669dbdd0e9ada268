package com.pridefen.ads.core;

/** Per-request template switches, and where a delivered ad came from. */
public final class AdTemplateConfig {
    public enum AdSourceType {
        ct
    }

    /** Whether a no-sense request asks for subscription entries ("subs"). */
    public boolean subs_switch = false;
}
