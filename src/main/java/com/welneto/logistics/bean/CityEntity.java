/*
 * Represents one city entry in an indexable list, carrying a display name, an area code and a
 * pinyin string. It implements IndexableEntity, which uses the name as the index field.
 */
package com.welneto.logistics.bean;

import me.yokeyword.indexablerv.IndexableEntity;

@SuppressWarnings("all") //为Bean
public class CityEntity implements IndexableEntity {

    private String mName;
    private String mAdCode;
    private String mPinYin;

    public CityEntity(String name, String adCode) {
        this.mName = name;
        this.mAdCode = adCode;
    }

    public String getName() {
        return mName;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public String getPinYin() {
        return mPinYin;
    }

    // 辅助pinyin生成
    @Override
    public String getFieldIndexBy() {
        return mName;
    }

    // 创建pinyin时的逻辑
    @Override
    public void setFieldIndexBy(String indexField) {
        // Replaces the display name itself, so getName afterwards returns whatever value was last
        // passed here.
        this.mName = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.mPinYin = pinyin;
    }
}
