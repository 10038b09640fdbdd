/*
 * Hands a task to RxJava's shared io thread pool and returns without waiting.
 */
package cn.qqtheme.framework.utils;

import io.reactivex.schedulers.Schedulers;

/**
 * 后台任务
 */
public class SysGlobal {

    public static void execute(Runnable runnable) {
        Schedulers.io().scheduleDirect(runnable);
    }
}
