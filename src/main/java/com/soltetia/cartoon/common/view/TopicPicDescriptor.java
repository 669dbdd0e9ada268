/*
 * Holds the pictures TopicPicView shows. setData builds them from bare addresses.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.PictureInfoEntity;
import java.util.ArrayList;

/**
 * What TopicPicView shows: a post's pictures.
 */
public class TopicPicDescriptor implements BaseMarker {
    private ArrayList<PictureInfoEntity> pictures;

    public ArrayList<PictureInfoEntity> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<PictureInfoEntity> pictures) {
        this.pictures = pictures;
    }

    /** Pictures given by their address only: each size shows the same picture. */
    public void setData(ArrayList<String> urls) {
        // The list is replaced before the null check, so a null argument leaves an empty list
        // rather than the old pictures.
        pictures = new ArrayList<>();
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            PictureInfoEntity picture = new PictureInfoEntity();
            // One address fills all three sizes.
            picture.setUrl140(url);
            picture.setUrl540(url);
            picture.setUrlOrigin(url);
            pictures.add(picture);
        }
    }
}
