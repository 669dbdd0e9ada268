package com.soltetia.cartoon.module.save.db2;

import java.util.Observable;

/**
 * The progress (0-100) of moving the saved data between the old database and greenDAO
 * (SaveDataBackup); observers (the home screen, LoadingDialog) get each new value.
 */
public class SaveProgressManager extends Observable {
    private static final SaveProgressManager instance = new SaveProgressManager();

    public static SaveProgressManager getInstance() {
        return instance;
    }

    public void setProgress(int progress) {
        setChanged();
        notifyObservers(progress);
    }
}
