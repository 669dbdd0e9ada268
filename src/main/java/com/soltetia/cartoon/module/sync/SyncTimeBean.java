package com.soltetia.cartoon.module.sync;

import java.io.Serializable;

/** The sync clock record AppSettings keeps (saveSyncTime/getSyncTime). */
public class SyncTimeBean implements Serializable {
}
