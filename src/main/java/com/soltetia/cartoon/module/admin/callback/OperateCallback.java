/*
 * Both admin dialogs fire this after a successful operation, passing back their stored target.
 */
package com.soltetia.cartoon.module.admin.callback;

public interface OperateCallback {
    void onOperated(Object target);
}
