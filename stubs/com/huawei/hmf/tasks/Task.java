// Stand-in for Huawei's hmf Task (HMS is not served): the result of an HMS call, a value or an
// exception.
package com.huawei.hmf.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** The value of a successful task, else null. */
    public abstract TResult getResult();

    /** Why the task failed, else null. */
    public abstract Exception getException();
}
