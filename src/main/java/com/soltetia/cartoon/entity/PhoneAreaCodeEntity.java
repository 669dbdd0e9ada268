package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class PhoneAreaCodeEntity implements Serializable {
}
