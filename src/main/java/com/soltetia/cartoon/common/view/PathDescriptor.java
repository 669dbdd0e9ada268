/*
 * Holds a path string together with its split segments and an index into those segments.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.FileUtils;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.util.ArrayList;

public class PathDescriptor implements BaseMarker {
    private String path;
    private ArrayList<String> pathSegments;
    private int index = 0;

    public String getPath() {
        return path;
    }

    /**
     * Segments are rebuilt, and index reset to 0, only when the path is non-empty and contains a
     * slash. For example, "a" keeps the previous segments and index, while "a/b" replaces both.
     * The path field itself is always overwritten.
     */
    public void setPath(String path) {
        this.path = path;
        if (!StringUtils.isEmptyString(path) && path.contains("/")){
            setIndex(0);
            pathSegments = FileUtils.getPathList(path);
        }
    }

    public ArrayList<String> getPathSegments() {
        return pathSegments;
    }

    public void setPathSegments(ArrayList<String> pathSegments) {
        this.pathSegments = pathSegments;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
