package com.soltetia.cartoon.module.log;

/** The kinds of log LogManager keeps, one list and one file each. */
public enum LogType {
    READING_PIC_ERROR, ADS_ERROR, ADS_REQUEST
}
