/*
 * Carries one activity theme for HomeActivityView; it is null until setActivityTheme, and
 * HomeActivityView then shows empty text.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.HomeActivityThemeEntity;

/**
 * What HomeActivityView shows: an activity theme of the home feed.
 */
public class HomeActivityDescriptor implements BaseMarker {
    private HomeActivityThemeEntity activityTheme;

    public HomeActivityThemeEntity getActivityTheme() {
        return activityTheme;
    }

    public void setActivityTheme(HomeActivityThemeEntity activityTheme) {
        this.activityTheme = activityTheme;
    }
}
