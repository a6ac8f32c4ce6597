/*
 * Holds the shared state for the neighbor-update hook, the commands and the client highlighter as
 * a single instance reached through getInstance. While monitoring is on, each recorded update
 * appends a position and source block entry to a list and bumps a per-position counter. Commands
 * summarize, query and clear these, and the highlighter reads the counter map and stores the
 * selected position. Highlighting starts on, while display and monitoring start off.
 */
package net.melmevex.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2248;
import net.minecraft.class_2338;

public class MelmeVexManager {
    private static final MelmeVexManager INSTANCE = new MelmeVexManager();
    private final List<Log> updateLog = new ArrayList<>();
    private final Map<class_2338, Integer> updateMap = new ConcurrentHashMap<>();
    private class_2338 ghostBlockSelected = null;
    private boolean toggleHighlight = true;
    private boolean updateDisplayToggle = false;
    private boolean updateMonitorToggle = false;

    private MelmeVexManager() {};
    public static MelmeVexManager getInstance() {return INSTANCE;};
    public void addLog(class_2338 pos, class_2248 source) {
        updateLog.add(new Log(pos, source));
    };

    public void addKey(class_2338 pos) {
        // The first update at a position stores 1 and each later one adds 1, so three updates at
        // the same position leave 3.
        updateMap.compute(pos, (k, v) -> v == null ? 1 : v + 1);
    };

    public void toggleUpdateDisplay() {
        updateDisplayToggle = !updateDisplayToggle;
    };

    public void toggleUpdateMonitor() {
        updateMonitorToggle = !updateMonitorToggle;
    };

    public void clearLogs() {
        updateLog.clear();
        updateMap.clear();
    };

    public int logCount() {
        return updateLog.size();
    };

    public String logCountPerCategory() {
        Map<String, Integer> map = new HashMap<>();
        for (Log log : updateLog) {
            // Reduce the block's string form to the text between ':' and '}'
            String baseNameStr = log.source().toString();
            // For example, a source string "Block{minecraft:air}" has a colon before "air" and a
            // brace after it, giving the key "air"; a string that lacks either character is
            // counted under its full text.
            int colonIndex = baseNameStr.indexOf(":");
            int closingBraceIndex = -1;
            if (colonIndex != -1) {
                closingBraceIndex = baseNameStr.indexOf("}", colonIndex + 1);
            }
            if (closingBraceIndex != -1) {
                baseNameStr = baseNameStr.substring(colonIndex + 1, closingBraceIndex);
            }
            map.compute(baseNameStr, (k, v) -> v == null ? 1 : v + 1);
        }
        StringBuilder result = new StringBuilder();
        // HashMap iteration order is unspecified, so the category lines can appear in any order.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (entry.getKey().equals("air")) result.append(entry.getKey()).append("(Block placement)")
                    .append(" : ").append(entry.getValue()).append("\n");
            else result.append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n");
        }

        return result.toString();
    };

    public Map<class_2338, Integer> getUpdateMap() {
        // Returns the live map rather than a copy, so callers see later counts and clears.
        return updateMap;
    }
    public void setGhostBlockSelected(class_2338 ghostBlockSelected) {
        this.ghostBlockSelected = ghostBlockSelected;
    };

    public class_2338 getGhostBlockSelected() {
        return ghostBlockSelected;
    };

    public void setToggleHighlight(boolean toggleHighlight) {
        this.toggleHighlight = toggleHighlight;
    };

    public boolean isToggleHighlight() {
        return toggleHighlight;
    };

    public boolean isUpdateDisplayToggle() {
        return updateDisplayToggle;
    };
    public boolean isUpdateMonitorToggle() {
        return updateMonitorToggle;
    };
    private record Log(class_2338 pos, class_2248 source) {};

}
