/*
 * Serializable record of one call's caller and its mark; toString joins the fields with labels for
 * logging.
 */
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
        return "号码：" + phoneNumber + "  姓名：" + contactName + "  是否联系人:" + isContact
                + " 来去电辨识:" + markLabel + "  联系人ID: " + contactId;
    }
}
