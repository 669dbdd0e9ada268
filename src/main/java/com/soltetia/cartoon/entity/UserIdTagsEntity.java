package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class UserIdTagsEntity implements Serializable {
}
