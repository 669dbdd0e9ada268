/*
 * Groups the separate configuration sections (ads, barrage, manga payment, global switches, game,
 * opinion, logging) into one object, with one field per section. Each section is null until set,
 * and getters return the stored object itself, so callers must check for null before reading a
 * section.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GlobalConfigBean implements Serializable {

    /**
     * Fixed serialization stamp; for Java serialization to succeed, each section object held here
     * must itself be serializable.
     */
    private static final long serialVersionUID = 2512416097107714241L;

    private AdConfigBean adConfig;
    private BarrageConfigBean barrageConfig;
    private MangaPayConfig mangaPayConfig;
    /**
     * The global switches section, of type GlobalConfig, the class holding the bottom navigation
     * and novel flags.
     */
    private GlobalConfig globalConfig;
    private GameConfigBean gameConfig;
    private OpinionConfigBean opinionConfig;
    private LogConfig logConfig;

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public void setLogConfig(LogConfig logConfig) {
        this.logConfig = logConfig;
    }

    public OpinionConfigBean getOpinionConfig() {
        return opinionConfig;
    }

    public void setOpinionConfig(OpinionConfigBean opinionConfig) {
        this.opinionConfig = opinionConfig;
    }

    public GameConfigBean getGameConfig() {
        return gameConfig;
    }

    public void setGameConfig(GameConfigBean gameConfig) {
        this.gameConfig = gameConfig;
    }

    public AdConfigBean getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfigBean adConfig) {
        this.adConfig = adConfig;
    }

    public BarrageConfigBean getBarrageConfig() {
        return barrageConfig;
    }

    public void setBarrageConfig(BarrageConfigBean barrageConfig) {
        this.barrageConfig = barrageConfig;
    }

    public MangaPayConfig getMangaPayConfig() {
        return mangaPayConfig;
    }

    public void setMangaPayConfig(MangaPayConfig mangaPayConfig) {
        this.mangaPayConfig = mangaPayConfig;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }
}
