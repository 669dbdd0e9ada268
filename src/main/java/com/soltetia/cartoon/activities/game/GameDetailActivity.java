package com.soltetia.cartoon.activities.game;

import android.os.Bundle;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;

/**
 * One game's page of the game centre: the centre's web page (the global config's game centre
 * address) opened at the game given by the extra gameId.
 */
public class GameDetailActivity extends GameWebActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String centre = "";
        if (ManhuarenApplication.getInstance().globalConfig != null
                && ManhuarenApplication.getInstance().globalConfig.getGameConfig() != null) {
            centre = StringUtils.toStringOrEmpty(ManhuarenApplication.getInstance().globalConfig.getGameConfig().getGameCenterUrl());
        }
        String gameId = StringUtils.toStringOrEmpty(getIntent().getStringExtra("gameId"));
        getIntent().putExtra("h5GameUrl", centre + (centre.contains("?") ? "&" : "?") + "gameId=" + gameId);
        super.initViews(savedInstanceState);
    }
}
