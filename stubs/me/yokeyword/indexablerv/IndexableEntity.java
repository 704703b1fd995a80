/* Replacement for the IndexableRecyclerView library (stubs/): an item the list indexes by one of its text fields. */
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    /** The text the index letter and the pinyin are taken from. */
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /** Receives the pinyin of the field (lower case, no spaces) once the list has indexed it. */
    void setFieldPinyinIndexBy(String pinyin);
}
