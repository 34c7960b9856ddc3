/*
 * Tests check that PeriodicGC triggers collections and that a very large period keeps its thread
 * waiting instead of ending. The first test listens for GC notifications caused by System.gc().
 * The second runs execute on a thread of its own.
 */
package com.dratafen.engine.task;

import static org.junit.Assert.assertTrue;

import com.sun.management.GarbageCollectionNotificationInfo;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.management.NotificationEmitter;
import javax.management.openmbean.CompositeData;
import org.junit.Test;

/**
 * The stand-in engine starts PeriodicGC at VMInit; surefire sets dratafen.gcperiod to 1.
 */
public class PeriodicGCTest
{
    @Test
    public void engineCollectsPeriodically () throws Exception
    {
        CountDownLatch collected = new CountDownLatch (1);
        // Listeners go on every collector bean because which collector handles an explicit
        // collection depends on the JVM.
        for (GarbageCollectorMXBean bean : ManagementFactory.getGarbageCollectorMXBeans ())
            ((NotificationEmitter) bean).addNotificationListener ((notification, handback) -> {
                if (GarbageCollectionNotificationInfo.from ((CompositeData) notification.getUserData ())
                        .getGcCause ().equals ("System.gc()"))
                    collected.countDown ();
            }, null, null);
        assertTrue (collected.await (10, TimeUnit.SECONDS));
    }

    @Test
    public void largePeriodDoesNotOverflow () throws Exception
    {
        // A daemon thread does not keep the JVM running after the test, even if the thread is
        // still sleeping.
        Thread task = new Thread (PeriodicGC::execute);
        task.setDaemon (true);
        String period = System.getProperty ("dratafen.gcperiod");
        // 2147484 is the smallest integer whose product with 1000 exceeds Integer.MAX_VALUE.
        System.setProperty ("dratafen.gcperiod", "2147484");
        try {
            task.start ();
            task.join (500);
        } finally {
            System.setProperty ("dratafen.gcperiod", period);
        }
        // The test passes only if the thread is still running when join gives up after 500 ms.
        assertTrue (task.isAlive ());
    }
}
