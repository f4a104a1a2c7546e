/*
 * Runs repeating RxJava timers keyed by a caller-chosen tag in one static map, and delivers each
 * tick to an AdNext on the Android main thread. timerInterval starts a timer and stores its
 * Disposable under the tag. intervalTaskRunning reports whether a live timer is stored for a tag.
 * cancelByTag and cancelAll dispose timers and drop them from the map.
 */
package com.fenvabex.ads.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AdTimerUtils {

    private final static Map<Object, Disposable> MAP = new HashMap<>();

    public static void timerDelayed() {
    }

    /**
     * 间隔计时
     *
     * @param tag      标签用于取消或者查询任务
     * @param interval 间隔时间（毫秒）
     */
    public static void timerInterval(Object tag, long interval, final AdNext adNext) {
        // The initial delay of 0 makes the first tick, value 0, arrive right away, followed by 1,
        // 2 and so on every interval milliseconds.
        Disposable disposable = Observable.interval(0, interval, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        adNext.onNext(aLong);
                    }
                });
        // The newest subscription for a tag replaces the one the map held under that tag, which is
        // disposed.
        Disposable previous = MAP.put(tag, disposable);
        if (previous != null) {
            previous.dispose();
        }
    }

    /**
     * <p>判断当前任务是否在执行中</p>
     *
     * @param tag 任务标签
     * @return true 任务执行中 false 不在执行中
     */
    public static boolean intervalTaskRunning(Object tag) {
        Disposable disposable = MAP.get(tag);
        //被释放放的移除掉
        if (disposable != null && disposable.isDisposed()) {
            MAP.remove(tag);
        }
        //释放后的在查询一次
        return MAP.get(tag) != null;
    }

    /**
     * 根据标签取消任务
     *
     * @param tag 任务标签
     */
    public static void cancelByTag(Object tag) {
        try {
            // For a tag with no entry, get returns null and the resulting exception is caught and
            // printed, so cancelling an unknown tag only prints a stack trace.
            MAP.get(tag).dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MAP.remove(tag);
    }

    /**
     * <p>取消所有任务</p>
     */
    public static void cancelAll() {
        try {
            for (Map.Entry<Object, Disposable> item : MAP.entrySet()) {
                item.getValue().dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map is cleared even if a dispose call threw partway through the loop.
        MAP.clear();
    }

    public interface AdNext {
        void onNext(long tik);
    }
}
