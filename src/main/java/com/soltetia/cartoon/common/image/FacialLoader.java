/*
 * Fills an emoticon panel on first use. fillFacialPanel builds one group, named from two joined
 * string resources, whose entries are the lines of the PerformingWord asset, and attaches it only
 * when the panel has no groups yet. readAssetLines does the reading and returns whatever lines it
 * got before any error.
 */
package com.soltetia.cartoon.common.image;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.common.view.FacePanel;
import com.soltetia.cartoon.common.view.FacePanel.FaceGroup;
import com.soltetia.cartoon.config.ResourceIds;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FacialLoader {

    public static FacePanel fillFacialPanel(FacePanel facePanel) {
        // A null panel is returned as is. A panel that already has groups, even an empty list, is
        // left unchanged, so repeat calls do not read the asset again.
        if (facePanel == null) return facePanel;
        if (facePanel.getGroups() == null) {
            ArrayList<FaceGroup> facialGroups = new ArrayList<>();
            ArrayList<FacialBean> facialList = new ArrayList<>();

            FaceGroup group = facePanel.new FaceGroup();
            group.setName(ManhuarenApplication.getInstance().getResources().getString(ResourceIds.string.str_ic_yan_text)
                    + ManhuarenApplication.getInstance().getResources().getString(ResourceIds.string.str_yan_text));//"颜"文字

            facialGroups.add(group);

            ArrayList<String> textFacialList = readAssetLines("PerformingWord");

            // Each line, blank ones included, becomes one FacialBean named by that line; an
            // unreadable asset gives an empty group.
            for (String textFacial : textFacialList) {
                FacialBean bean = new FacialBean();
                bean.setName(textFacial);
                facialList.add(bean);
            }

            group.setFacials(facialList);

            facePanel.setGroups(facialGroups);
        }
        return facePanel;
    }

    public static ArrayList<String> readAssetLines(String assetName) {
        ArrayList<String> returnLines = new ArrayList<>();
        // try-with-resources closes both readers even when reading fails part-way.
        try (InputStreamReader inputReader = new InputStreamReader(ManhuarenApplication.getInstance().getResources().getAssets().open(assetName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line;
            while ((line = bufReader.readLine()) != null) {
                returnLines.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnLines;
    }
}
