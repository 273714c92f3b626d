/*
 * Package-private holder giving widget classes a mutable PopupWindow reference.
 */
package org.solrirel.litebrowser.widgets;

import android.widget.PopupWindow;

public final class PopupWindowHolder {

    /* package */ PopupWindow popupWindow;

}
