/*
 * Wraps a GetUsersByClubBean page: total is copied, and each UserInfoBean in the bean's result
 * list becomes a MemberEntity, kept in the same order.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetUsersByClubBean;
import com.soltetia.cartoon.bean.UserInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GetUsersByClubEntity implements Serializable {

    private static final long serialVersionUID = 6980588674405963865L;
    private int total;
    private ArrayList<MemberEntity> result;

    /**
     * This is the only constructor, so a bean argument is always required; a null bean leaves
     * total at 0 and result null.
     */
    public GetUsersByClubEntity(GetUsersByClubBean bean) {
        if (bean == null) {
            return;
        }
        total = bean.getTotal();
        // When StringUtils.isEmptyList reports the list empty, result stays null rather than
        // becoming an empty list, so callers have to null-check getResult before iterating.
        if (!StringUtils.isEmptyList(bean.getResult())) {
            result = new ArrayList<>();
            for (UserInfoBean b : bean.getResult()) {
                MemberEntity e = new MemberEntity(b);
                result.add(e);
            }

        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<MemberEntity> getResult() {
        return result;
    }

    public void setResult(ArrayList<MemberEntity> result) {
        this.result = result;
    }
}
