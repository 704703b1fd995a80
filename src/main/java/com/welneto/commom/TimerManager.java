/*
 * Runs a process-wide tick about once a second and calls each registered CommonListener's callBack
 * at most once per that listener's own interval. A TickThread sleeps ticketInterval ms and then
 * posts message 1 to timerHandler, so onTimerTriggered runs on the looper thread that built the
 * singleton. addListener stores a listener in listenerList with a fresh IntervalModel in map.
 * removeListener only queues the listener, and the next tick drops it from both.
 */
package com.welneto.commom;

import android.os.Handler;
import android.os.Message;

import com.welneto.logistics.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimerManager {
    /**
     * Built eagerly when the class loads, so start() runs then, on whichever thread first touches
     * TimerManager.
     */
    private static final TimerManager instance = new TimerManager();

    /**
     * Milliseconds slept between ticks. Listener intervals are measured in TimeUtil timestamps
     * instead, so the tick only sets how often intervals are checked.
     */
    final Integer ticketInterval = 1000;
    Handler timerHandler = null;
    Thread timerThread = null;

    public List<CommonListener> listenerList = new ArrayList<>();
    public List<CommonListener> removeListenerList = new ArrayList<>();

    /**
     * Per-listener timing state. Its keys are added and dropped together with listenerList, so the
     * lookup in onTimerTriggered finds an entry for each listed listener.
     */
    Map<CommonListener, IntervalModel> map = new HashMap<>();

    public static class IntervalModel {
        public long lastTriggeredTicket = 0;
        public long secondInterval = 0;
    }

    private TimerManager() {
        this.start();
    }

    public static TimerManager getInstance() {
        return instance;
    }

    public void start() {
        // Makes start idempotent: a second call spawns no extra tick thread.
        if (timerHandler != null) {
            return;
        }

        // The no-argument Handler binds to the current thread's Looper, so the creating thread
        // must have one, as the main thread does.
        this.timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    onTimerTriggered();
                }
                super.handleMessage(msg);
            }
        };

        timerThread = new Thread(new TickThread());
        timerThread.start();
    }

    /**
     * Pending removals are applied before iterating, and the loop runs over a copy, so a callBack can
     * call removeListener or addListener without changing the list mid-loop.
     */
    private void onTimerTriggered() {
        if (this.removeListenerList.size() > 0) {
            this.listenerList.removeAll(this.removeListenerList);
            this.map.keySet().removeAll(this.removeListenerList);
            this.removeListenerList.clear();
        }
        long now = TimeUtil.getTimestamp();
        for (CommonListener listener : new ArrayList<>(this.listenerList)) {
            IntervalModel model = this.map.get(listener);
            // Example: secondInterval 5 and a last fire at 100. A tick at 103 is skipped because 3
            // < 5; a tick at 105 fires.
            if (now - model.lastTriggeredTicket < model.secondInterval) {
                continue;
            }
            listener.callBack();
            model.lastTriggeredTicket = now;
        }
    }

    class TickThread extends Thread {
        @Override
        public void run() {
            // The loop never ends. An interrupt is only printed, and ticking goes on.
            while (true)
                try {
                    Thread.sleep(ticketInterval);
                    Message message = new Message();
                    message.what = 1;
                    timerHandler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * lastTriggeredTicket starts at 0, so the first callback comes on the next tick. A listener
     * re-added before its removal took effect stays registered once.
     */
    public void addListener(int secondInterval, CommonListener commonListener) {
        if (!removeListenerList.remove(commonListener)) {
            listenerList.add(commonListener);
        }
        // Re-adding a listener replaces its model, which resets its timing.
        IntervalModel model = new IntervalModel();
        model.lastTriggeredTicket = 0;
        model.secondInterval = secondInterval;

        this.map.put(commonListener, model);
    }

    public void removeListener(CommonListener commonListener) {
        // No callBack follows, because queued removals are applied before the next tick's
        // callbacks.
        removeListenerList.add(commonListener);
    }
}
