/** Stand-in for CainCamera's OnPageOperationListener: the preview screen only holds one. */
package com.cgfay.cameralibrary.listener;

public interface OnPageOperationListener {
}
