/* Replacement for the IndexableRecyclerView library (stubs/): one row of an IndexableLayout (an index title, an item, or a header row). */
package me.yokeyword.indexablerv;

public class EntityWrapper<T> {
    static final int TYPE_TITLE = Integer.MAX_VALUE;
    static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    final T data;
    final String index;
    final String pinyin;
    final int originalPosition;
    final int itemType;
    IndexableHeaderAdapter<?> headerAdapter;

    EntityWrapper(T data, String index, String pinyin, int originalPosition, int itemType) {
        this.data = data;
        this.index = index;
        this.pinyin = pinyin;
        this.originalPosition = originalPosition;
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }

    /** The index letter (A-Z, or # for the rest) the row is grouped under. */
    public String getIndex() {
        return index;
    }
}
