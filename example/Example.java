// Stands in for application code as the engine leaves it after instrumentation: describe is
// instrumented by hand, as the engine would do it, with calls to Default's Checked wrappers.
// Run with the JDK's source launcher and the stand-in engine (see README.md).
import com.dratafen.engine.bci.Default;

public class Example
{
    static String describe (int n)
    {
        Default.methodEntryChecked (1);
        StringBuilder text = new StringBuilder ();
        Default.newObjectChecked (text);
        // The Checked wrappers return their first operand, so n itself is compared with 0 and
        // switched on; 1 and 2 are the ids of the branch and the switch.
        if (Default.executeIfltChecked (n, 1) < 0)
            text.append ("negative");
        else
            switch (Default.executeSwitchChecked (n, 2)) {
            case 0:
                text.append ("zero");
                break;
            default:
                text.append ("positive");
            }
        Default.methodExitChecked (1);
        return text.toString ();
    }

    public static void main (String[] args) throws Exception
    {
        // Both flags are still false on this pass, so the Checked calls report nothing; only the
        // second pass is collected.
        for (String arg : args)
            System.out.println (arg + " is " + describe (Integer.parseInt (arg)));
        // The engine sets the flags to switch collection on.
        Default.send_events = true;
        Default.send_allocs = true;
        for (String arg : args)
            System.out.println (arg + " is " + describe (Integer.parseInt (arg)));
        System.out.println ("Press Enter to end.");
        // Blocks until Enter is pressed, keeping the JVM running.
        System.in.read ();
    }
}
