/*
 * Carries a category choice to subscribers: the picked id and name (both null when a subcategory
 * list came back empty) and whether the choice came from the major-category list.
 */
package com.jalrodex.babytime.record.release.max_type;

public class MaxTypeEvent {
    public String typeId;
    public String typeName;
    public boolean isMaxType;

    public MaxTypeEvent(String typeId, String typeName, boolean isMaxType) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.isMaxType = isMaxType;
    }
}
