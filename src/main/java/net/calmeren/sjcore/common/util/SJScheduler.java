package net.calmeren.sjcore.common.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 비동기 작업을 예약하고 실행하는 스케줄러
 * 
 * 데몬 스레드 여러 개를 가진 하나의 ScheduledExecutorService에서 실행되므로,
 * 오래 기다리는 작업(예: 로그인 대기)이 다른 작업을 막지 않습니다.
 * 
 */
public final class SJScheduler {

    /** 모든 작업을 실행하는 스케줄러 (데몬 스레드) */
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(4, task -> {
        Thread thread = new Thread(task, "SJScheduler");
        thread.setDaemon(true);
        return thread;
    });

    private SJScheduler() {
    }

    /**
     * 지정한 지연 시간 후에 작업을 한 번 실행합니다.
     * 
     * @param delay 지연 시간
     * @param unit  지연 시간의 단위
     * @param task  실행할 작업
     * @return 예약된 작업
     */
    public static ScheduledFuture<?> runTask(long delay, TimeUnit unit, Runnable task) {
        return EXECUTOR.schedule(task, delay, unit);
    }

    /**
     * 지정한 지연 시간 후부터 일정한 간격으로 작업을 반복 실행합니다.
     * 
     * @param initialDelay 첫 실행까지의 지연 시간
     * @param period       실행 간격
     * @param unit         시간 단위
     * @param task         실행할 작업
     * @return 예약된 작업 (cancelTask로 취소)
     */
    public static ScheduledFuture<?> runTaskAtFixedRate(long initialDelay, long period, TimeUnit unit, Runnable task) {
        return EXECUTOR.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    /**
     * 예약된 작업을 취소합니다.
     * 
     * @param task                  취소할 작업
     * @param mayInterruptIfRunning 실행 중인 작업을 인터럽트할지 여부
     */
    public static void cancelTask(ScheduledFuture<?> task, boolean mayInterruptIfRunning) {
        task.cancel(mayInterruptIfRunning);
    }
}
