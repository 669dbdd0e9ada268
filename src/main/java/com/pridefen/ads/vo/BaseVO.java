package com.pridefen.ads.vo;

import java.io.Serializable;

/** Base of the SDK's value objects. */
public class BaseVO implements Serializable {
}
