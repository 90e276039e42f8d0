/*
 * Identifies an ad slot by unit id, subtype and category, which AdFactory reads to pick a loader.
 * equals and hashCode compare all three fields, so instances can serve as hash keys as long as no
 * setter is called while one is stored.
 */
package com.mobile.trsh.power.boost.adtfs.internal.base;

import android.text.TextUtils;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class AdInfo {
    String unitId;
    int subtype;
    int category;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String placementId) {
        this.unitId = placementId;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Unit ids are compared with TextUtils.equals, so two null ids count as equal.
     */
    public boolean equals(Object o) {
        if (o instanceof AdInfo) {
            AdInfo second = (AdInfo) o;
            return subtype == second.subtype && category == second.category
                    && TextUtils.equals(unitId, second.unitId);
        }
        return false;
    }

    /**
     * Built from the same three fields as equals, with StringDecryptor pieces between them, so
     * equal objects always hash alike; a null unit id contributes the text "null".
     */
    public int hashCode(){
        return (unitId
                + StringDecryptor.decode("")
                + subtype
                + StringDecryptor.decode("")
                + category).hashCode();
    }

    public String toString() {
        return hashCode()
                + StringDecryptor.decode("")
                + unitId
                + StringDecryptor.decode("")
                + subtype
                + StringDecryptor.decode("")
                + category
                + StringDecryptor.decode("");
    }
}
