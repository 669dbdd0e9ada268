/*
 * Wraps one list of CostHistoryEntity records under the name result. The getter returns that list
 * itself, and it stays null until set.
 */
package com.soltetia.cartoon.bean;

import java.util.ArrayList;
import com.soltetia.cartoon.entity.CostHistoryEntity;
import java.io.Serializable;

public class GetCostHistoryBean implements Serializable {
    private ArrayList<CostHistoryEntity> result;

    public ArrayList<CostHistoryEntity> getResult() {
        return result;
    }

    public void setResult(ArrayList<CostHistoryEntity> result) {
        this.result = result;
    }
}
