package com.welneto.commoncontrol.bean;

import java.io.Serializable;

/**
 * Bean实体的基类
 */
public abstract class BaseObject implements Serializable, Cloneable {
}
