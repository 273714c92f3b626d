package org.welberia.callshow.model;

import java.io.Serializable;

public final class CallerInfo implements Serializable {
    public long callTime;

    public String phoneNumber;

    public String contactName;
    public String contactId;

    public boolean isMarked;

    /**
     * 标签说明
     */
    public String markLabel;

    /**
     * 是否位于联系人名单中
     */
    public boolean isContact;

    @Override
    public String toString() {
        // Prints number, name, contact flag, markLabel and contact ID in that order; null fields
        // print as null.
        final String s = "号码：";
        final String s0 = "  姓名：";
        final String s1 = "  是否联系人:";
        final String s2 = " 来去电辨识:";
        final String s3 = "  联系人ID: ";
        return s + phoneNumber + s0 + contactName + s1 + isContact + s2 + markLabel + s3 + contactId;
    }
}
