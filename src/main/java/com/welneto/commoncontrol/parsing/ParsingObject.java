/*
 * Abstract serializable base for objects keyed by an Integer id, where a null or zero id marks an
 * unsaved object and clone returns a shallow copy with the id cleared so the copy also counts as
 * new.
 */
package com.welneto.commoncontrol.parsing;

import java.io.Serializable;

/**
 * 实体类
 *
 */
public abstract class ParsingObject implements Serializable, Cloneable {

    /**
     * id
     */
    protected Integer id;

    public boolean isNew() {
        return getId() == null || getId() == 0;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public ParsingObject clone() {
        ParsingObject object = null;
        try {
            object = (ParsingObject) super.clone();
            object.setId(null);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return object;
    }

}
