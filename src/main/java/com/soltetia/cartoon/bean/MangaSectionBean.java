package com.soltetia.cartoon.bean;

import com.soltetia.cartoon.entity.MangaSectionEntity;

/** One chapter (section) of a manga as the server lists it. isRead 0 marks the one last read. */
public class MangaSectionBean extends MangaSectionEntity {
}
