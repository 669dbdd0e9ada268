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

}
