/*
 * Runs the mod end to end: each test types lines into the console of a fresh launch of the stub
 * game, then checks the printed text and, through reflection, the state of that launch's
 * MelmeVexManager. Monitoring starts off, so the tests that count updates toggle it on first.
 * Every launch builds a new game class loader, so no mod state carries over between tests or
 * between two play calls in one test.
 */
package net.melmevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Map;
import net.fabricmc.loader.Launcher;
import org.junit.jupiter.api.Test;

/** Each test starts the mod with the launcher, types lines into its console and reads what it prints. */
class MelmeVexTest {
    /**
     * Input ends after the last line, which ends the launcher's console loop so main returns.
     * System.out is put back in finally so a failed launch still restores normal output, and
     * autoflush keeps the buffer current.
     */
    static String play(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(printed, true));
        try {
            Launcher.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /** Calls a method of the last launch's MelmeVexManager. */
    static Object manager(String method) throws Exception {
        // Reflection is needed because MelmeVexManager is loaded by the launch's game class
        // loader; naming the class here would bind to a different copy from the test's own loader.
        Object manager = Launcher.game.loadClass("net.melmevex.util.MelmeVexManager").getMethod("getInstance").invoke(null);
        return manager.getClass().getMethod(method).invoke(manager);
    }

    /**
     * Three console lines: monitoring goes on, then two placements at one spot, each making six
     * neighbor updates, the first with air as the replaced block and the second with stone.
     */
    static final String STONE_THEN_DIRT = "/ql tglmonitoring\nsetblock 0 64 0 minecraft:stone\nsetblock 0 64 0 minecraft:dirt";

    @Test
    void showCountsBySourceBlockAndMatchesPositionTotals() throws Exception {
        String out = play(STONE_THEN_DIRT, "/ql show");
        // 12 = 6 updates from placing stone where nothing was (air) plus 6 from replacing that
        // stone with dirt.
        assertTrue(out.contains("Update monitoring on\nUpdates by source category 12\n"), out);
        assertTrue(out.contains("\nair(Block placement) : 6\n") && out.contains("\nstone : 6\n"), out);
        int positions = ((Map<?, Integer>) manager("getUpdateMap")).values().stream().mapToInt(Integer::intValue).sum();
        // The per-position counts must add up to logCount, 12 here.
        assertEquals(manager("logCount"), positions);
    }

    @Test
    void showPositionCountsAndRejectsBadInput() throws Exception {
        // (1, 64, 0) is the east neighbor of (0, 64, 0), updated once by each placement, so 2. The
        // x is at position 10 of "ql show 1 x 3" because the slash is cut before dispatch. An
        // unrecorded position prints 0 rather than an error.
        String out = play(STONE_THEN_DIRT, "/ql show 1 64 0", "/ql show 1 x 3", "/ql show 9 9 9");
        assertTrue(out.endsWith("[1, 64, 0]\nUpdate count : 2\nError: Expected integer at position 10: 'x'\n"
                + "Updates for coordinate [9, 9, 9]\nUpdate count : 0\n"), out);
    }

    @Test
    void clearRestartsBothCounts() throws Exception {
        String out = play(STONE_THEN_DIRT, "/ql clear", "/ql show", "/ql show 1 64 0");
        assertTrue(out.contains("cleared\nUpdates by source category 0\n") && out.endsWith("Update count : 0\n"), out);
    }

    @Test
    void monitoringOffRecordsNothing() throws Exception {
        // The second toggle inside STONE_THEN_DIRT turns monitoring back off before the
        // placements, so nothing is counted.
        String out = play("/ql tglmonitoring", STONE_THEN_DIRT, "/ql show");
        assertTrue(out.contains("Update monitoring off\nUpdates by source category 0\n"), out);
    }

    @Test
    void displayToggleShowsInStatus() throws Exception {
        // Toggling display leaves monitoring off and highlighting on, their starting states.
        String out = play("/ql tgldisplay", "/ql status", "/ql tgldisplay", "/ql status");
        assertTrue(out.contains("Update display on\nUpdate display toggled : true\nUpdate monitor toggled : false\n"
                + "Highlighting toggled : true\nUpdate display off\nUpdate display toggled : false\n"), out);
    }

    @Test
    void highlightToggleStopsAndResumesTheActionBar() throws Exception {
        // The eye sits in block (0, 64, 0) looking along +x, so the first block ahead is (1, 64,
        // 0) with 2 updates; its action-bar line comes from the tick after the look line, and
        // turning highlighting off clears the selection.
        String look = STONE_THEN_DIRT + "\nlook 0.5 64.6 0.5 1 0 0\n/ql tglhighlight";
        assertTrue(play(look).endsWith("[action bar] [1, 64, 0] : 2\nHighlighting OFF\n"));
        assertNull(manager("getGhostBlockSelected"));
        // A second play is a fresh launch, so highlighting goes off then on again and the next
        // tick shows the block once more.
        assertTrue(play(look, "/ql tglhighlight").endsWith("Highlighting OFF\nHighlighting ON\n[action bar] [1, 64, 0] : 2\n"));
    }

    @Test
    void tickShowsFirstRecordedBlockWithinSixSteps() throws Exception {
        // The first look finds the west neighbor (-1, 64, 0). Output must end with that line: the
        // second look prints nothing and leaves no block selected, even though the stone at x 9
        // recorded updates at x 8 and x 10.
        String out = play(STONE_THEN_DIRT, "setblock 9 64 0 minecraft:stone", "look -2.5 64.6 0.5 1 0 0", "look 2.5 64.6 0.5 1 0 0");
        assertTrue(out.endsWith("[action bar] [-1, 64, 0] : 2\n"), out);
        assertNull(manager("getGhostBlockSelected"));
    }

    @Test
    void dataGenerationCallsTheEntrypointAndStops() throws Exception {
        System.setProperty("fabric-api.datagen", "true");
        try {
            // With the property set, only the main and datagen entrypoints run and the console is
            // never read, so the output ends with the datagen line.
            assertTrue(play("/ql status").endsWith("Entrypoint fabric-datagen: net.melmevex.MelmeVexDataGenerator\n"));
        } finally {
            // Cleared in finally so later launches start the game again.
            System.clearProperty("fabric-api.datagen");
        }
        // No generated output folder may appear under src/main.
        assertFalse(new File("src/main/generated").exists());
    }
}
