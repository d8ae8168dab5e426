/*
 * Callback pair a dialog reports to, passing any payload on confirm or on cancel.
 */
package com.jt.wenzisaomiao.utils.dialog;

public interface BaseDialogListener {
    void ok(Object o);

    void cancel(Object o);
}
