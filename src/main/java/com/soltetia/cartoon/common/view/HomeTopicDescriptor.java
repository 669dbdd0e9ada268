/*
 * Holds the one topic theme that HomeTopicView reads in refresh. It is a plain holder with no
 * checks, so a null theme is allowed and makes the view show empty text.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.HomeThemeEntity;

/**
 * What HomeTopicView shows: a topic theme of the home feed.
 */
public class HomeTopicDescriptor implements BaseMarker {
    private HomeThemeEntity.HomeTopicThemeEntity topicTheme;

    public HomeThemeEntity.HomeTopicThemeEntity getTopicTheme() {
        return topicTheme;
    }

    public void setTopicTheme(HomeThemeEntity.HomeTopicThemeEntity topicTheme) {
        this.topicTheme = topicTheme;
    }
}
