/*
 * Tests check which lines Default's instrumentation entry points add to the event log. The events
 * helper counts the log's lines, runs a batch of calls, and returns only the lines added after
 * that count, so each assertion sees just its own batch. The tests share Default's static
 * send_events and send_allocs flags, and these are reset after every test.
 */
package com.dratafen.engine.bci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/**
 * Calls Default as instrumented code does and reads the lines that the stand-in engine appends
 * to its event log, target/events.log, for the calls made.
 */
public class DefaultTest
{
    private static final Path LOG = Paths.get ("target", "events.log");

    private static List<String> events (Runnable calls) throws IOException
    {
        // The log must already exist, or readAllLines throws IOException. Lines are assumed to be
        // appended by the time run returns.
        int before = Files.readAllLines (LOG).size ();
        calls.run ();
        List<String> after = Files.readAllLines (LOG);
        return after.subList (before, after.size ());
    }

    /**
     * The flags are static, so a test that sets them would change the output of whichever test
     * runs next.
     */
    @After
    public void restoreFlags ()
    {
        Default.send_events = false;
        Default.send_allocs = false;
    }

    @Test
    public void eachArgumentShapeReachesItsNative () throws IOException
    {
        assertEquals (Arrays.asList ("methodEntry 42", "newObject Ljava/lang/String;",
                "newArray [I", "constructorEntry", "lineExecute 7"),
            events (() -> {
                Default.methodEntry (42);
                Default.newObject ("text");
                Default.newArray (new int[1]);
                Default.constructorEntry ();
                Default.lineExecute (7);
            }));
    }

    @Test
    public void overloadsWithoutIdReportZeroAndEncapsulatedSimpleIsSimple () throws IOException
    {
        assertEquals (Arrays.asList ("methodExit 0", "catchException 0", "methodEntrySimple 5"),
            events (() -> {
                Default.methodExit ();
                Default.catchException ();
                Default.methodEntryEncapsulatedSimple (5);
            }));
    }

    @Test
    public void checkedWrappersFollowTheirFlag () throws IOException
    {
        assertEquals (Arrays.asList (), events (() -> {
            Default.methodEntryChecked (1);
            Default.newObjectChecked ("off");
        }));
        // With only send_events set, methodEntryChecked logs but newObjectChecked does not, since
        // allocation events follow send_allocs.
        Default.send_events = true;
        assertEquals (Arrays.asList ("methodEntry 2"), events (() -> {
            Default.methodEntryChecked (2);
            Default.newObjectChecked ("events only");
        }));
        Default.send_events = false;
        Default.send_allocs = true;
        assertEquals (Arrays.asList ("newArray [J"), events (() -> {
            Default.methodEntryChecked (3);
            Default.newArrayChecked (new long[0]);
        }));
    }

    @Test
    public void branchesReportTheirCondition () throws IOException
    {
        assertEquals (Arrays.asList ("executeCondition 1 true", "executeCondition 2 false",
                "executeCondition 3 true", "executeCondition 4 false", "executeCondition 5 true",
                "executeSwitch 6 12"),
            events (() -> {
                // Each branch call returns its tested value unchanged, so instrumented code still
                // branches on the original operand. Here 0 == 0 is logged as true.
                assertEquals (0, Default.executeIfeq (0, 1));
                Default.executeIfne (0, 2);
                // 1 < 2, so the condition is logged as true.
                Default.executeIf_icmplt (1, 2, 3);
                // The two String objects are distinct, so the reference comparison is false even
                // though their contents are equal.
                Default.executeIf_acmpeq (new String ("a"), new String ("a"), 4);
                assertNull (Default.executeIfnull (null, 5));
                assertEquals (12, Default.executeSwitch (12, 6));
                // Both flags are off, so this Checked call returns 9 but adds no line, which is
                // why the list ends at the switch event.
                assertEquals (9, Default.executeIfgtChecked (9, 7));
            }));
    }
}
