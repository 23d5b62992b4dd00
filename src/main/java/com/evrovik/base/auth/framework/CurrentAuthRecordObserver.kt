package com.evrovik.base.auth.framework

/**
 * Either argument is null when no record was or is set.
 */
fun interface CurrentAuthRecordObserver {
    /**
     * 每次调用
     * {@link CurrentAuthRecordObservable#setValue(AuthRecord))}
     * 都会调用这里的 onChanged 方法。
     */
    fun onChanged(
        oldValue: AuthRecord?,
        newValue: AuthRecord?
    )
}
