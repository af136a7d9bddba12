/*
 * Response of the kid-creation request, holding only the new kid's babyId.
 */
package com.jalrodex.babytime.record.kid.create;

import java.io.Serializable;

public class NewKidBean implements Serializable {
    private int babyId;

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }
}
