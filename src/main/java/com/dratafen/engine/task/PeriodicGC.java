package com.dratafen.engine.task;

class PeriodicGC
{
    public static void execute ()
    {
        // The property is read in seconds and converted to milliseconds; the default of 30 gives
        // 30000. A negative one makes Thread.sleep throw IllegalArgumentException.
        long period = Integer.getInteger (period_prop, default_period).intValue () * 1000L;
        // This loop never returns, so execute must run on a thread of its own.
        for (;;) {
            try {
                Thread.sleep (period);
            } catch (InterruptedException exc) {
                // interruption is ignored; collection continues
            }
            System.gc ();
        }
    }

    private PeriodicGC () {};

    private final static String period_prop = "dratafen.gcperiod";
    private final static int default_period = 30;
}
