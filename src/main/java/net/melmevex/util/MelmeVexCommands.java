/*
 * Registers the /ql command tree on the server dispatcher and carries out each subcommand against
 * the shared MelmeVexManager instance. Each subcommand is registered through its own callback, and
 * all of them sit under the same "ql" literal, so the dispatcher merges them into one tree. "show"
 * exists both on its own and with a block position argument. Each handler reads or flips manager
 * state, sends a text reply to the command source and returns 1.
 */
package net.melmevex.util;

import com.mojang.brigadier.context.CommandContext;

import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;

public class MelmeVexCommands implements ModInitializer {
    private static final MelmeVexManager manager = MelmeVexManager.getInstance();
    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register(((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("ql")
                    .then(class_2170.method_9247("show")
                    .executes(MelmeVexCommands::cmdShowCategoryLog)));
        }));
        CommandRegistrationCallback.EVENT.register(((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("ql")
                    .then(class_2170.method_9247("clear")
                    .executes(MelmeVexCommands::cmdClearUpdateLog)));
        }));
        CommandRegistrationCallback.EVENT.register(((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("ql")
                    .then(class_2170.method_9247("tgldisplay")
                    .executes(MelmeVexCommands::cmdToggleDisplay)));
        }));
        CommandRegistrationCallback.EVENT.register(((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("ql")
                    .then(class_2170.method_9247("tglmonitoring")
                    .executes(MelmeVexCommands::cmdMonitoringToggle)));
        }));
        CommandRegistrationCallback.EVENT.register(((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("ql")
                    .then(class_2170.method_9247("status")
                    .executes(MelmeVexCommands::cmdShowStatus)));
        }));
        CommandRegistrationCallback.EVENT.register(((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("ql")
                    .then(class_2170.method_9247("tglhighlight")
                    .executes(MelmeVexCommands::cmdHighlightGhostBlock)));
        }));
        // A bare /ql show runs the category summary, while /ql show <pos> reaches this branch and
        // reports the count for one position.
        CommandRegistrationCallback.EVENT.register(((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("ql")
                    .then(class_2170.method_9247("show")
                    .then(class_2170.method_9244("pos", class_2262.method_9698())
                    .executes(MelmeVexCommands::cmdShowPositionUpdates))));
        }));


    }

    // Shows the size of the entire log, no matter the coordinates, with counts grouped by source category
    public static int cmdShowCategoryLog(CommandContext<class_2168> context) {
        // The reply text is built when the supplier is called, so the numbers are whatever the log
        // holds then: first the total entry count, then one line per source category.
        context.getSource().method_9226(() -> class_2561.method_43470("Updates by source category " + manager.logCount()
                + "\n-----------------------------\n" + manager.logCountPerCategory()), false);

        // Returning 1 reports one successful execution to Brigadier.
        return 1;
    }
    // Clears the update log and the per-position update counts
    public static int cmdClearUpdateLog(CommandContext<class_2168> context) {
        context.getSource().method_9226(() -> class_2561.method_43470("Update log cleared"), false);
        // Clearing empties both the entry list and the per-position counts, so later /ql show
        // <pos> queries and highlighting find nothing until monitoring records new updates.
        manager.clearLogs();
        return 1;
    }
    // Toggles the update display flag
    public static int cmdToggleDisplay(CommandContext<class_2168> context) {
        // The message is chosen from the state before the flip, so it names the new state: when
        // the flag is true this prints "off" and then sets it to false.
        if (manager.isUpdateDisplayToggle()) context.getSource().method_9226(() -> class_2561.method_43470("Update display off"), false);
        else context.getSource().method_9226(() -> class_2561.method_43470("Update display on"), false);
        manager.toggleUpdateDisplay();
        return 1;
    }
    // Toggles the recording of neighbor updates
    public static int cmdMonitoringToggle(CommandContext<class_2168> context) {
        // Follows the same order as the display toggle; turning monitoring on makes the
        // neighbor-update hook start adding log entries and counts, and turning it off stops new
        // ones without clearing what is already stored.
        if (manager.isUpdateMonitorToggle()) context.getSource().method_9226(() -> class_2561.method_43470("Update monitoring off"), false);
        else context.getSource().method_9226(() -> class_2561.method_43470("Update monitoring on"), false);
        manager.toggleUpdateMonitor();
        return 1;
    }
    // Shows the current status of toggles
    public static int cmdShowStatus(CommandContext<class_2168> context) {
        context.getSource().method_9226(() -> class_2561.method_43470("Update display toggled : " + manager.isUpdateDisplayToggle() +
                "\nUpdate monitor toggled : " + manager.isUpdateMonitorToggle() +
                "\nHighlighting toggled : " + manager.isToggleHighlight()), false);
        return 1;
    }
    // Toggles ghost block highlight for updates
    public static int cmdHighlightGhostBlock(CommandContext<class_2168> context) {
        if (manager.isToggleHighlight()) {
            context.getSource().method_9226(() -> class_2561.method_43470("Highlighting OFF"), false);
            // The highlighter returns early while highlighting is off and would leave the last
            // selection in place, so the selection is cleared here.
            manager.setGhostBlockSelected(null);
        }
        else context.getSource().method_9226(() -> class_2561.method_43470("Highlighting ON"), false);
        manager.setToggleHighlight(!manager.isToggleHighlight());
        return 1;
    }
    // Shows the number of updates for a given block pos
    public static int cmdShowPositionUpdates(CommandContext<class_2168> context) {
        Map<class_2338, Integer> map = manager.getUpdateMap();
        class_2338 pos = class_2262.method_48299(context, "pos");
        // Positions that were never updated, or that were cleared, report 0 instead of failing on
        // a missing key.
        int posValue = map.getOrDefault(pos, 0);
        context.getSource().method_9226(() -> class_2561.method_43470("Updates for coordinate ["
                + pos.method_10263() + ", "
                + pos.method_10264() + ", "
                + pos.method_10260() + "]" +
                "\nUpdate count : " + posValue), false);
        return 1;
    }
}
